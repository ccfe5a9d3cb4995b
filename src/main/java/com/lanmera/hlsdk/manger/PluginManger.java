/*
 * Sends install, launch, register, payment and lifecycle events to exactly one ad-attribution SDK,
 * chosen by the PlatformInfo loaded in InitPlugin. One lazily created instance holds that info.
 * InitPlugin must run first; before that, every method except EventDestroy does nothing.
 * ApplicationInit sets up the GDT, Baidu and UC SDKs from the Application, and EventInit sets up
 * Toutiao, Baidu permission state, UC launch and KuaiShou from an Activity. The register, pay,
 * resume and pause methods then switch on the same platform, and platforms with no case, such as
 * NONE, Zn1 to Zn4 and ZiRan, send nothing.
 */
package com.lanmera.hlsdk.manger;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.PlatformInfo;
import com.lanmera.hlsdk.listener.CheckCalls;
import com.lanmera.hlsdk.util.DeviceUtil;
import com.lanmera.hlsdk.util.ExtralTools;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManger {
    private static PluginManger mInstance = null;
    /**
     * Null until InitPlugin runs; each method checks it, so calls made earlier are no-ops rather
     * than errors.
     */
    private PlatformInfo mInfo = null;

    public static PluginManger GetInstance() {
        if (mInstance == null) mInstance = new PluginManger();
        return mInstance;
    }

    /**
     * Reads the asset config right away; calling this again reloads the config and replaces the
     * previous choice.
     */
    public void InitPlugin(Context context) {
        mInfo = new PlatformInfo(context);
    }

    public int GetPlatformId() {
        // The enum ids match their ordinals, so this returns the config's platformid, e.g. 1 for
        // Toutiao. With no InitPlugin it returns 0, the same as NONE.
        return mInfo == null ? 0 : mInfo.mPlatform.ordinal();
    }

    /**
     * Intended to run with the Application object; only GDT, Baidu and UC need setup at this
     * stage.
     */
    public void ApplicationInit(Application app) {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case GDT:
                    // The params values are cast to String, so the config must hold these keys as
                    // JSON strings or the cast throws ClassCastException.
                    GDTAction.init(app, (String) mInfo.mParams.get("actionsetid"), (String) mInfo.mParams.get("secretkey"));
                    break;
                case BaiDu:
                    BaiduAction.setPrintLog(true);
                    // toString lets actionsetid be either a JSON number or a numeric string. A
                    // missing key throws NullPointerException, and non-digits throw
                    // NumberFormatException.
                    long actionid = Long.parseLong(mInfo.mParams.get("actionsetid").toString());
                    BaiduAction.init(app, actionid, mInfo.mParams.get("secretkey").toString());
                    BaiduAction.setActivateInterval(app, 7);
                    break;
                case UC:
                    // Both keys must be present, since toString on a missing value throws
                    // NullPointerException and aborts the UC setup.
                    String appid = mInfo.mParams.get("appid").toString();
                    String appname = mInfo.mParams.get("appname").toString();
                    GismSDK.init(GismConfig.newBuilder(app)
                            .appID(appid)
                            .appName(appname)
                            .appChannel("1288")
                            .build());
                    break;
            }
        }
    }

    /**
     * Needs an Activity, so it runs after ApplicationInit. Baidu, already set up there, only gets
     * its permission and privacy state here.
     */
    public void EventInit(Activity ac) {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case Toutiao:
                    // The channel id is turned into a string by concatenation, e.g. ChannelId 12
                    // is passed as "12".
                    InitConfig config = new InitConfig((String) mInfo.mParams.get("appid"), "" + SdkComm.ChannelId);
                    config.setUriConfig(0);
                    config.setEnablePlay(true);
                    config.setAbEnable(true);
                    config.setAutoStart(true);
                    AppLog.init(ac, config);
                    // Ties Toutiao events to the device value from DeviceUtil.GetFacNo rather than
                    // to the game account.
                    AppLog.setUserUniqueID(DeviceUtil.GetFacNo(ac));
                    break;
                case BaiDu:
                    // Passes Baidu the current READ_PHONE_STATE state as if it were a
                    // permission-request result with request code 1024. No permission dialog is
                    // shown here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ac.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                            int[] grantResults = new int[]{PackageManager.PERMISSION_DENIED};
                            int requestCode = 1024;
                            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        } else {
                            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                            int[] grantResults = new int[]{PackageManager.PERMISSION_GRANTED};
                            int requestCode = 1024;
                            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    } else {
                        // Below Android 6.0 permissions are granted at install, so the permission
                        // is reported as granted without a check.
                        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                        int[] grantResults = new int[]{PackageManager.PERMISSION_GRANTED};
                        int requestCode = 1024;
                        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                    // Set after the permission report, on every EventInit for Baidu.
                    int privacyStatus = 1;
                    BaiduAction.setPrivacyStatus(privacyStatus);
                    break;
                case UC:
                    GismSDK.onLaunchApp();
                    break;
                case KuaiShou:
                    // Registers KuaiShou with the same appid and appname keys UC uses and with the
                    // channel id as a string, with debug output enabled.
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(ac)
                            .setAppId((String) mInfo.mParams.get("appid"))
                            .setAppName((String) mInfo.mParams.get("appname"))
                            .setAppChannel("" + SdkComm.ChannelId)
                            .setOAIDProxy(new OAIDProxy() {
                                @Override
                                public String getOAID() {
                                    // Read at each request rather than copied at init, so an OAID
                                    // stored into SdkComm later is still used.
                                    return SdkComm.Current_Oaid;
                                }
                            })
                            .setEnableDebug(true)
                            .build());
                    break;
            }
        }
    }

    /**
     * Sends one registration event to the current platform; each call sends another, so callers
     * must invoke it once per new account.
     */
    public void EventRegister() {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case Toutiao:
                    GameReportHelper.onEventRegister("normal", true);
                    break;
                case GDT:
                    GDTAction.logAction("REGISTER");
                    break;
                case BaiDu:
                    BaiduAction.logAction("REGISTER");
                    break;
                case UC:
                    GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                            .isRegisterSuccess(true)
                            .registerType("normal")
                            .build());
                    break;
                case KuaiShou:
                    TurboAgent.onRegister();
                    break;
            }
        }
    }

    /**
     * Every branch does the same thing. It posts to the UI thread, hands the order to
     * ExtralTools.Ready_OrderPay with the same fixed arguments, and reports a purchase only when
     * both succ and checkSucc are true. A failed or unconfirmed order sends nothing. price is the
     * int passed in, sent unchanged.
     */
    public void EventPay(Activity context, String order, int price) {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case Toutiao:
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExtralTools.Ready_OrderPay(context, order, 6, 20, new CheckCalls() {
                                @Override
                                public void onPaySuccess(final boolean succ, final boolean checkSucc) {
                                    Looper.prepare();
                                    if (succ && checkSucc) {
                                        // The item fields are fixed strings, so every purchase is
                                        // reported as the same item with quantity 1, and only
                                        // price varies.
                                        GameReportHelper.onEventPurchase("yuanbao", "元宝", "1", 1, "normal", "¥", true, price);
                                    }
                                    // quitSafely lets loop() run what is already queued and then return, so
                                    // this callback thread ends.
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            });
                        }
                    });


                    break;
                case GDT:
                    // Same flow as the Toutiao branch; GDT is told only that a purchase happened,
                    // with no amount.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExtralTools.Ready_OrderPay(context, order, 6, 20, new CheckCalls() {
                                @Override
                                public void onPaySuccess(final boolean succ, final boolean checkSucc) {
                                    Looper.prepare();
                                    if (succ && checkSucc) {
                                        GDTAction.logAction("PURCHASE");
                                    }
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            });
                        }
                    });

                    break;
                case BaiDu:
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExtralTools.Ready_OrderPay(context, order, 6, 20, new CheckCalls() {
                                @Override
                                public void onPaySuccess(final boolean succ, final boolean checkSucc) {
                                    Looper.prepare();
                                    if (succ && checkSucc) {
                                        // Baidu receives the amount inside a JSON object under
                                        // "purchase_money". If put fails, the stack trace is
                                        // printed and the event is still sent without the amount.
                                        JSONObject actionParam = new JSONObject();
                                        try {
                                            actionParam.put("purchase_money", price);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        BaiduAction.logAction("PURCHASE", actionParam);
                                    }
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            });
                        }
                    });

                    break;
                case UC:
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExtralTools.Ready_OrderPay(context, order, 6, 20, new CheckCalls() {
                                @Override
                                public void onPaySuccess(final boolean succ, final boolean checkSucc) {
                                    Looper.prepare();
                                    if (succ && checkSucc) {
                                        // Same flow; the UC event carries the price as the pay
                                        // amount and is always flagged successful, since it is
                                        // sent only after both checks pass.
                                        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                                .isPaySuccess(true)
                                                .payAmount(price)
                                                .build());
                                    }
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            });
                        }
                    });
                    break;
                case KuaiShou:
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExtralTools.Ready_OrderPay(context, order, 6, 20, new CheckCalls() {
                                @Override
                                public void onPaySuccess(final boolean succ, final boolean checkSucc) {
                                    Looper.prepare();
                                    if (succ && checkSucc) {
                                        // Same flow; KuaiShou receives the price alone.
                                        TurboAgent.onPay(price);
                                    }
                                    Looper.myLooper().quitSafely();
                                    Looper.loop();
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    public void EventCreate(Activity ac) {

    }

    public void EventRestart(Activity ac) {

    }

    /**
     * For GDT, START_APP is logged on every resume, not only on the first launch.
     */
    public void EventResume(Activity ac) {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case Toutiao:
                    AppLog.onResume(ac);
                    break;
                case GDT:
                    GDTAction.logAction("START_APP");
                    break;
            }
        }
    }

    public void EventStart(Activity ac) {

    }

    /**
     * Pairs with the AppLog.onResume call in EventResume, so Toutiao sees each visible session
     * begin and end.
     */
    public void EventPause(Activity ac) {
        if (mInfo != null) {
            switch (mInfo.mPlatform) {
                case Toutiao:
                    AppLog.onPause(ac);
                    break;
            }
        }
    }

    public void EventStop(Activity ac) {

    }

    /**
     * Unlike the other methods, this does not check mInfo or the platform. It calls the UC SDK on
     * every destroy, including when UC was never set up.
     */
    public void EventDestroy(Activity ac) {
        GismSDK.onExitApp();
    }

    public void EventSaveInstanceState(Bundle bundle) {

    }

    public void EventActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {

    }

    public void EventNewIntent(Intent intent) {

    }
}
