/*
 * Serves as the single entry point a game calls. At application start it sets up the OAID helper,
 * the customer-service library and the plugins; on init it checks the app parameters, sends the
 * activation and customer-info requests, and attaches the anti-addiction and ban listeners. login,
 * logout, submitGameRoleInfo, pay and exit each show a not-initialised toast and return until init
 * has succeeded, which mContinue records. Activity lifecycle calls and registration and payment
 * events go to PluginManger, while login results reach the game through the SDKListener that init
 * stores. Shared values such as the OAID, bar heights and customer info are written to static
 * fields of SdkComm.
 */
package com.lanmera.hlsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lanmera.hlsdk.biufloat.BiuFloatManger;
import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.InitParams;
import com.lanmera.hlsdk.entity.LoginInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.BanCall;
import com.lanmera.hlsdk.inf.EventCall;
import com.lanmera.hlsdk.inf.ExitCutDownCall;
import com.lanmera.hlsdk.inf.IFusionActivitySDK;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.inf.LimitCall;
import com.lanmera.hlsdk.inf.RealCall;
import com.lanmera.hlsdk.listener.SDKListener;
import com.lanmera.hlsdk.manger.BanManger;
import com.lanmera.hlsdk.manger.LimitManger;
import com.lanmera.hlsdk.manger.PluginManger;
import com.lanmera.hlsdk.request.RequestAction;
import com.lanmera.hlsdk.ui.BanControl;
import com.lanmera.hlsdk.ui.ExitCutdownControl;
import com.lanmera.hlsdk.ui.IndependentRealDialog;
import com.lanmera.hlsdk.ui.LoginUiControl;
import com.lanmera.hlsdk.ui.PayUiControl;
import com.lanmera.hlsdk.util.CheckSimulator;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.lanmera.hlsdk.util.Utils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Implements both the game-facing interface and EventCall, so the login and pay dialogs report
 * back to this same singleton.
 */
public class BiuSDK implements IFusionActivitySDK, EventCall {

    /**
     * Created eagerly when the class loads. Nothing ever sets mInstance back to null.
     */
    private static BiuSDK mInstance = new BiuSDK();
    /**
     * Set by init and by login; dialogs, toasts, plugin pay events and ClearCaUserInfo all use it,
     * so it stays null until one of those two has run.
     */
    private Activity mAc;

    private BiuSDK() {

    }

    /**
     * Returns the instance built when the class loads; the null branch only builds a new one if
     * the field is empty.
     */
    public static BiuSDK getInstance() {
        if (mInstance == null) {
            mInstance = new BiuSDK();
        }
        return mInstance;
    }

    /**
     * 合并SDK Application入口
     *
     * @param application
     */
    public void ApplicationInit(Application application) {
        //OAID初始化相关代码
        MdidSdkHelper.InitSdk(application.getBaseContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // The OAID arrives asynchronously and is kept only while SdkComm.Current_Oaid is
                // still empty, so a value that PrivateInit has already restored from preferences
                // is not overwritten.
                if (idSupplier != null && idSupplier.getOAID() != null) {
                    if (SdkComm.Current_Oaid.equals("")) {
                        SdkComm.Current_Oaid = idSupplier.getOAID();
                    }
                }
            }
        });

        // The customer-service library is started with the options from options() before any
        // plugin is set up.
        Unicorn.init(application.getBaseContext(), "YOUR_UNICORN_APP_KEY", options(), new UnicornImageLoader() {
            @Nullable
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

            }
        });

        //分发给插件
        PluginManger.GetInstance().InitPlugin(application.getBaseContext());
        // Plugins are first set up from the base context and only then given the Application
        // itself.
        PluginManger.GetInstance().ApplicationInit(application);
    }

    /**
     * SDK初始化接口
     *
     * @param sdkListener  SDK初始化相关回调
     */
    public void init(Activity activity, InitParams params, SDKListener sdkListener) {
        // The listener is stored before PrivateInit runs so that the failure and success callbacks
        // inside it reach the game; passing null only suppresses those callbacks.
        mGameLister = sdkListener;
        PrivateInit(activity, params);
    }

    private SDKListener mGameLister = null;

    private void PrivateInit(Activity activity, InitParams params) {
        BiuLog.d("biusdk init");
        mAc = activity;

        // On API 28 and later this only registers a listener, so the bar heights are filled in
        // later when insets are applied; on older versions they are set at once.
        GetBarHeight(activity);

        // If the base parameters are rejected, the game gets onInitFailed with 1 and -1 and the
        // message is shown. mContinue stays false, so every later public call only shows the
        // not-initialised toast.
        boolean succ = SdkComm.InitBaseParamss(activity, params.app_id, params.app_key);
        if (!succ) {
            String msg = ResUtil.GetString(activity, "biu_no_init_params_msg");
            if (mGameLister != null) {
                mGameLister.onInitFailed(1, -1, msg);
            }
            Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
            return;
        }

        //targetSdkVersion不低于6.0时提前初始化插件
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PluginManger.GetInstance().EventInit(mAc);
        }

        // Success is reported before the activation and customer requests finish; mContinue only
        // records that the parameters were accepted.
        mContinue = true;
        if (mGameLister != null) {
            mGameLister.onInitSuccess();
        }

        // A newly received OAID is saved under biuoaid. If the callback has not delivered one yet,
        // the last saved value is loaded instead, so the same id carries across launches.
        if (!SdkComm.Current_Oaid.equals("")) {
            Utils.SetPreferences(activity, "biuoaid", SdkComm.Current_Oaid);
        } else {
            SdkComm.Current_Oaid = Utils.GetPreferences(activity, "biuoaid");
        }

        // The no-argument Handler binds to the calling thread's Looper, so init must be called on
        // a thread that has one. The delay gives the OAID callback registered in ApplicationInit
        // time to fill SdkComm.Current_Oaid before activation is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (SdkComm.Current_Oaid.equals("")) {
                //oaid为空时延时500毫秒再初始化
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToInit(mAc);
                        InitExtral(mAc);
                    }
                }, 500);
            } else {
                ToInit(mAc);
                InitExtral(mAc);
            }
        } else {
            ToInit(mAc);
            InitExtral(mAc);
        }
        //模拟器检测
        checkEmulator();

        //初始化防沉迷管理
        InitLimit();

        //防ban功能初始化
        InitBan();

    }

    /**
     * 设置是否继续的标记，如果没有初始化成功不继续。
     */
    private boolean mContinue = false;

    /**
     * 请求激活接口，网络错误时重试
     *
     * @param activity
     */
    private void ToInit(Activity activity) {
        //targetSdkVersion低于6.0时在此初始化插件
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            PluginManger.GetInstance().EventInit(mAc);
        }
        //调用激活接口
        RequestAction.Request_Active(activity, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                // Retry only the activation request with the same activity, so the plugins are
                // not initialised again. ReqTool already pauses 10 s after each failed attempt, so
                // no retry count or delay is kept here.
                RequestAction.Request_Active(activity, this);
            }

            // Unknown errors and API results are ignored, so nothing waits on the activation
            // outcome.
            @Override
            public void OnUnKnowError(String err) {

            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> msgs) {

            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> msgs) {

            }
        });

    }

    /**
     * 获取客服信息
     */
    private void InitExtral(Activity ac) {
        RequestAction.Request_GetCustomer(ac, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                // Each network error sends the whole customer request again with the same
                // activity; no attempt count is kept.
                InitExtral(ac);
            }

            @Override
            public void OnUnKnowError(String err) {

            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> msgs) {
                // Both values are cast straight from the response map. A missing key leaves the
                // field null, which the download thread checks before connecting.
                SdkComm.Current_CustomerQq = (String) msgs.get("kf_qq");
                SdkComm.Current_CustomerUrl = (String) msgs.get("kf_url");

                //后台线程下载客服图片
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The download runs on its own thread because Android forbids network
                            // I/O on the main thread; connecting gives up after 5 s.
                            if (SdkComm.Current_CustomerUrl != null && !SdkComm.Current_CustomerUrl.equals("")) {
                                URL url = new URL(SdkComm.Current_CustomerUrl);
                                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                                con.setConnectTimeout(5 * 1000);
                                con.setRequestMethod("GET");

                                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream inputStream = con.getInputStream();
                                    // A new one-element array is stored only after a 200 response,
                                    // so a failed download keeps the earlier bitmap. The element
                                    // is null when the stream cannot be decoded as an image.
                                    SdkComm.Current_bm = new Bitmap[1];
                                    SdkComm.Current_bm[0] = BitmapFactory.decodeStream(inputStream);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> msgs) {

            }
        });
    }

    /* (非 Javadoc)
     * @Title: login
     * @Description: 登陆
     * @param @param activity
     */
    public void login(final Activity activity) {
        // mAc is updated before the init check, so later dialogs and toasts use the newest
        // activity even when this login is refused.
        mAc = activity;
        if (!mContinue) {
            //未初始化界面进行提示
            Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        //处理是切换账号的停止上报
        LimitManger.GetInstance().StopReport();

        // Reporting for the previous account is stopped first; runOnUiThread then lets callers on
        // other threads open the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login dialog is built once and reused: isCopy is false only on the first
                // show and true on every later one.
                boolean isCopy = true;
                if (mLoginControl == null) {
                    mLoginControl = new LoginUiControl(activity, ResUtil.GetStyleId(activity, "BiuDialog"), BiuSDK.this);
                    isCopy = false;
                }

                // Cached user data and the small float view are cleared before the window opens,
                // so logging in again starts with no account.
                ClearCaUserInfo();
                //生成登陆页面
                mLoginControl.ShowWindow(isCopy);

            }
        });

    }

    private LoginUiControl mLoginControl = null;

    /* (非 Javadoc)
     * @Title: logout
     * @Description: 退出登录
     * @param @param activity
     */
    public void logout(final Activity activity) {
        if (!mContinue) {
            //未初始化界面进行提示
            Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        // Logout only clears the cached user state and notifies the game; it sends no request.
        ClearCaUserInfo();

        if (mGameLister != null) {
            mGameLister.onLogoutSuccess();
        }

    }


    /**
     * Set when a type-1 role report is dropped for a missing name or id, and cleared by the next
     * report of another type.
     */
    private boolean mRoleCreateAgain = false;

    /**
     * 上报角色信息；类型为1且角色名或角色id无效时暂不上报，
     * 待下一次其他类型上报时先补报一次类型为1的角色信息
     */
    public void submitGameRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo) {
        if (!mContinue) {
            //未初始化界面进行提示
            Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        //处理角色信息
        if (gameRoleInfo.mDataType == 1) {
            // A role id of "0" counts as invalid, like null or empty. Example: a type-1 report
            // with id "0" is not sent; the next type-2 report first sends a copy of itself marked
            // type 1, then sends itself.
            if (gameRoleInfo.mRoleName == null || gameRoleInfo.mRoleName.equals("") ||
                    gameRoleInfo.mRoleId == null || gameRoleInfo.mRoleId.equals("") || gameRoleInfo.mRoleId.equals("0")) {
                mRoleCreateAgain = true;
                return;
            }
        }

        // Another type-1 report that arrives while the flag is set is sent as it is, and the flag
        // stays set until a report of another type comes in.
        if (mRoleCreateAgain) {
            if (gameRoleInfo.mDataType != 1) {
                mRoleCreateAgain = false;
                // The copy constructor leaves the caller's object unchanged while the backfilled
                // report carries type 1.
                GameRoleInfo newRole = new GameRoleInfo(gameRoleInfo);
                newRole.mDataType = 1;
                RequestRole(activity, newRole);
            }
        }

        RequestRole(activity,gameRoleInfo);

    }

    private void RequestRole(Activity ac,GameRoleInfo gameRoleInfo){
        // All four callbacks are empty, so a failed role upload is neither retried nor reported.
        RequestAction.Request_UpLoadRoleMessage(ac, gameRoleInfo, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {

            }

            @Override
            public void OnUnKnowError(String err) {

            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> msgs) {

            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> msgs) {

            }
        });
    }

    /**
     * Replaced by a new dialog on every pay call, unlike the login dialog, which is reused.
     */
    private PayUiControl mPayUiControl = null;

    /* (非 Javadoc)
     * @Title: pay
     * @Description: 支付
     * @param @param activity
     * @param @param payParams
     * @param @param gameRoleInfo
     */
    public void pay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        if (!mContinue) {
            //未初始化界面进行提示
            Toast.makeText(activity, ResUtil.GetString(activity, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isCopy is always false here because each payment builds a new PayUiControl with
                // the current parameters and role.
                boolean isCopy = false;
                mPayUiControl = new PayUiControl(activity, ResUtil.GetStyleId(activity, "BiuDialog"), payParams, gameRoleInfo, BiuSDK.this);
                mPayUiControl.ShowWindow(isCopy, payParams, gameRoleInfo);
            }
        });
    }

    /* (非 Javadoc)
     * @Title: exit
     * @Description: 退出事件
     * @param @param activity
     */
    public void exit(Activity activity) {
        if (!mContinue) {
            // exit can be reached before init has ever set mAc, so the toast falls back to the
            // activity that was passed in.
            Toast.makeText(mAc == null ? activity : mAc, ResUtil.GetString(mAc == null ? activity : mAc, "biu_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // Exit clears the cached user and reports success to the game; it does not finish the
        // activity or the process itself.
        ClearCaUserInfo();

        if (mGameLister != null) {
            mGameLister.onExitSuccess();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // None of the lifecycle forwards checks mContinue, so plugins get these events even before
        // init has succeeded.
        PluginManger.GetInstance().EventCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        PluginManger.GetInstance().EventStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        PluginManger.GetInstance().EventRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PluginManger.GetInstance().EventResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PluginManger.GetInstance().EventPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PluginManger.GetInstance().EventStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PluginManger.GetInstance().EventDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        PluginManger.GetInstance().EventSaveInstanceState(bundle);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManger.GetInstance().EventActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginManger.GetInstance().EventNewIntent(intent);
    }

    /**
     * Called back by the login dialog through EventCall. A login goes only to the game, while a
     * registration goes only to the plugins.
     */
    @Override
    public void OnLoginSuccess(LoginInfo info) {
        if (mGameLister != null) {
            mGameLister.onLoginSuccess(info);
        }
    }

    @Override
    public void OnReigsterSuccess(LoginInfo info) {
        PluginManger.GetInstance().EventRegister();
    }

    @Override
    public void OnPayClose(PayParams param) {
        // The plugin pay event is sent when the pay window closes, and only once an SDK order id
        // exists; the amount is cast to int. OnPaySuccess does nothing.
        if (param.mSdkOrderId != null && !param.mSdkOrderId.equals("")) {
            PluginManger.GetInstance().EventPay(mAc, param.mSdkOrderId, (int) param.mPayMoney);
        }
    }

    @Override
    public void OnPaySuccess(PayParams param) {
    }

    /**
     * Shared by login, logout and exit: clears SdkComm's user fields and closes the float view
     * attached to mAc.
     */
    private void ClearCaUserInfo() {
        SdkComm.ReClearUserInfo();
        BiuFloatManger.GetInstance(mAc).CloseSmallFloatView();
    }

    /**
     * 绑定防沉迷监听
     */
    private void InitLimit() {
        LimitManger.GetInstance().InitLimit(mAc, new LimitCall() {
            @Override
            public void ActionCall(int action, String msg) {
                // The action code is used as an index into LimitAction.values(), which would throw
                // for a code outside 0 to length-1, so such codes are ignored here.
                if (action < 0 || action >= LimitCall.LimitAction.values().length) {
                    return;
                }
                LimitCall.LimitAction laction = LimitCall.LimitAction.values()[action];
                switch (laction) {
                    // Success in the real-name dialog refreshes the user info and restarts
                    // interval reporting for the current account; cancelling it opens the
                    // countdown that leads to exit.
                    case RealOrOffline:
                        IndependentRealDialog real = new IndependentRealDialog(
                                mAc, ResUtil.GetStyleId(mAc, "BiuDialog"), new RealCall() {
                            @Override
                            public void OnRealSuccess() {
                                SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                                //进行时间间隔上报
                                LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
                            }

                            @Override
                            public void OnRealCancle() {
                                //直接跳转对应剩余时间的页面
                                ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                                    @Override
                                    public void Continue() {
                                        // Continue ends the whole process, not just the activity.
                                        System.exit(0);
                                    }
                                });
                            }
                        });
                        // Reporting stops right after the dialog opens and starts again only
                        // through OnRealSuccess.
                        real.show();
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        //停止上报
                        LimitManger.GetInstance().StopReport();
                        break;
                    case Offline:
                        //直接跳转对应剩余时间的页面
                        ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                            @Override
                            public void Continue() {
                                System.exit(0);
                            }
                        });
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        //停止上报
                        LimitManger.GetInstance().StopReport();
                        break;
                    // Uses the same ban dialog that InitBan shows when BanManger fires its
                    // trigger.
                    case Ban:
                        BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                            @Override
                            public void Continue() {
                                System.exit(0);
                            }
                        });
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        //停止上报
                        LimitManger.GetInstance().StopReport();
                        break;
                }

            }
        });
    }

    /**
     * 绑定防Ban监听
     */
    private void InitBan() {
        // Unlike the Ban case in InitLimit, this trigger shows the dialog but does not stop limit
        // reporting.
        BanManger.GetInstance().InitBan(mAc, new BanCall() {
            @Override
            public void TriBan() {
                //显示封禁弹窗
                BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                    @Override
                    public void Continue() {
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * YS初始化相关
     *
     * @return
     */
    private YSFOptions options() {
        // Only the status-bar notification config is set; every other option keeps the library
        // default.
        YSFOptions options = new YSFOptions();
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig = config;
        return options;
    }

    /**
     * 获取刘海屏高度
     *
     * @param ac
     */
    private void GetBarHeight(Activity ac) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ac.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                    // Every fallback uses the status bar height with no bottom bar; only a cutout
                    // with bounding rects switches both values to its safe insets.
                    if (windowInsets == null) {
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                        return windowInsets;
                    }
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout == null) {
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                        return windowInsets;
                    }
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects == null || rects.size() == 0) {
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                        return windowInsets;
                    }

                    // The safe insets are passed through PixValue.dip.valueOf before they are
                    // stored.
                    SdkComm.Current_TopBar = PixValue.dip.valueOf(cutout.getSafeInsetTop());
                    SdkComm.Current_BottomBar = PixValue.dip.valueOf(cutout.getSafeInsetBottom());
                    return windowInsets;
                }
            });
        } else {
            SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
            SdkComm.Current_BottomBar = 0;
        }

    }


    /**
     * 模拟器检测
     */
    private void checkEmulator() {
        try {
            // If the check throws, SdkComm.IsEmulator keeps its previous value and init carries
            // on.
            SdkComm.IsEmulator = CheckSimulator.isSimulator(mAc);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
