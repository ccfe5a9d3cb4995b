/*
 * Sends the SDK's account and game-event requests to the server and turns each response into
 * listener callbacks, shared-config updates and ad-attribution reports. Every request method
 * follows the same steps: fill a request object, flatten it into a Map<String, String> by a Gson
 * round trip, store that map in params, post it through HttpClient with a path and a callback, and
 * set params back to null in a finally block. The instance also acts as the logger for the
 * callbacks, passing log, warn and error on to the SdkController logger. The state shared across
 * calls is the singleton itself, params, and the mmsId from the last SMS request.
 */
package sdk.request;

import android.text.TextUtils;
import android.util.Log;

import com.lanmera.sdk.model.api.request.BaiduDataRequest;
import com.lanmera.sdk.model.api.request.CommonRequest;
import com.lanmera.sdk.model.api.request.GetSmsCodeRequest;
import com.lanmera.sdk.model.api.request.LoginRequest;
import com.lanmera.sdk.model.api.request.QueryRealNameRequset;
import com.lanmera.sdk.model.api.request.RegisterRequest;
import com.lanmera.sdk.model.api.request.WhetherReportRequest;
import com.bytedance.applog.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;
import com.qq.gdt.action.ActionUtils;

import app.payment.SdkLauncher;
import callback.ReportCallback;
import callback.ReportListener;
import events.CreateRoleEvent;
import events.LevelUpEvent;
import events.RegisterEvent;
import com.google.gson.Gson;
import lombok.SneakyThrows;
import com.google.gson.reflect.TypeToken;
import network.HttpClient;
import biu.core.SdkController;
import device.DeviceManager;
import tracking.UcReporter;
import callback.ViewListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 *     游戏SDK服务器请求管理调度类
 */
public class SdkRequestManager implements ILoggerOperation {
    /**
     * Public and assignable from outside, so getInstance only creates an instance while this field
     * is still null.
     */
    public static SdkRequestManager instance;

    /**
     * Creates the instance at most once under the class lock. The read after the block is outside
     * the lock, and the public constructor still allows other instances to exist.
     */
    public static SdkRequestManager getInstance() {
        synchronized (SdkRequestManager.class) {
            if (null == instance) {
                instance = new SdkRequestManager();
            }
        }
        return instance;
    }


    /**
     * Set from the SMS-code response and kept until the next SMS response overwrites it; it is
     * null before any such response.
     */
    public String mmsId;
    /**
     * Scratch map that holds the flattened body of the request being sent. Each method overwrites
     * it, and clearParams resets it to null.
     */
    public Map<String, String> params;

    public SdkRequestManager() {
    }


    /**
     * All three logging methods look up the SdkController logger on every call rather than keeping
     * a reference to it.
     */
    @Override
    public void log(String tag, Object content) {
        SdkController.getInstance().getLogger().log(tag, content);
    }

    @Override
    public void warn(String tag, String msg) {
        SdkController.getInstance().getLogger().warn(tag, msg);
    }

    @Override
    public void error(Throwable t, String msg) {
        SdkController.getInstance().getLogger().error(t, msg);
    }

    /**
     * Called from every request's finally block, so params is null once the method returns, even
     * if the post threw.
     */
    public final void clearParams() {
        this.log("recycle", "");
        if (null != params) {
            params = null;
        }
    }

    //登录
    public void login(String passport, final String md5, final ReportListener listener) {
        try {
            // The same md5 value is sent as both password and newPassword, and the first field
            // comes from the stored "login" preference.
            LoginRequest request = new LoginRequest();
            request.setPassport(passport);
            request.setNewPassword(md5);
            request.setPassword(md5);
            request.setFirst(SdkController.getInstance().getPrefValue("login"));

            try {
                // A failure here is only printed, so the login is still posted with whatever
                // fields the request already holds.
                request.connect(new String[]{"token", "newPassword"});
            } catch (Exception e) {
                e.printStackTrace();
            }

            Gson gson = new Gson();
            // Serialising to JSON and back yields a flat string map of the request's fields, which
            // is the body form that HttpClient.post takes.
            params = gson.fromJson(gson.toJson(request), new LoginMapTypeToken(
                    this).getType());

            // The anonymous callback closes over listener and this manager, and it calls
            // clearParams again after its own work.
            HttpClient.getInstance().post(params, "/SdkServer/user/login",
                    new ReportCallback() {

                        // SneakyThrows lets the JSONException from the userId check leave
                        // onJsonResult unchecked, which ends the callback before loginSuccess is
                        // called.
                        @SneakyThrows
                        @Override
                        public void onJsonResult(final JSONObject jsonObject) {
                            // The caller's listener sees the response before the userId check, so
                            // it is notified even when loginSuccess is not.
                            listener.onJsonResult(jsonObject);
                            SdkController.getInstance();
                            SdkLauncher.getInstance();
                            // 缺少userId时抛出异常，不再回调登录成功
                            jsonObject.getInt("userId");

                            // sdkType picks the one attribution reporter that records the login;
                            // values other than 1 and 7 report nothing here.
                            if (SdkLauncher.sdkType == 1) {
                                GameReportHelper.onEventLogin("sdk", true);
                            } else if (SdkLauncher.sdkType == 7) {
                                ActionUtils.onLogin("Nova", true);
                            }
                            // loginSuccess receives the whole response as text, and only after the
                            // userId check has passed.
                            SdkController.getInstance().listener.loginSuccess(jsonObject
                                    .toString());

                            try {
                                // After login, fetches the pay host with a GET; HostUpdateCallback
                                // writes the result into gameConfig.host.
                                HttpClient.getInstance().get(
                                        "http://sdk.gameserver.example:9001/SdkServer/system/customer/payhost",
                                        new HostUpdateCallback(SdkRequestManager.this));

                            } catch (Exception e) {
                                // Errors starting this GET are logged and not sent to the
                                // listener, which has already received the login response.
                                error(e, "createRole");
                            } finally {
                                clearParams();
                            }

                        }

                        @Override
                        public void onStringResult(String info) {
                            listener.onStringResult(info);
                        }
                    });
        } catch (Exception e) {
            // Errors building or posting the request are only logged; the listener is never called
            // for them.
            error(e, "login");
        } finally {
            clearParams();
        }


    }

    //获得验证码
    public void getSmsCode(String mobile, String bindType, String url, final ReportListener listener) {
        try {
            GetSmsCodeRequest request = new GetSmsCodeRequest();
            request.setMobile(mobile);

            // Only the two known paths add bindType, passport and the "getSmsCode" first value.
            // Registration uses the mobile number as the passport, and binding uses the logged-in
            // passport from gameConfig. Any other url skips both blocks, and a null url throws
            // here and is logged by the outer catch.
            if (url.equals("/SdkServer/user/register/verify")) {
                request.setBindType(bindType);
                request.setPassport(mobile);
                request.setFirst(SdkController.getInstance().getPrefValue("getSmsCode"));

            }
            if (url.equals("/SdkServer/user/bindMobile/verifyCode")) {
                request.setBindType(bindType);
                request.setPassport(SdkController.getInstance().gameConfig.passport);
                request.setFirst(SdkController.getInstance().getPrefValue("getSmsCode"));
            }

            request.connect(new String[]{"token", "deviceId", "mac"});

            Gson gson = new Gson();
            params = gson.fromJson(gson.toJson(request),
                    new SmsMapTypeToken(this).getType());

            // The path given by the caller is also the endpoint that the request is posted to.
            HttpClient.getInstance().post(params, url,
                    new ReportCallback() {

                        @Override
                        public void onJsonResult(JSONObject jsonObject) {
                            try {
                                // mmsId is saved for later steps. A response without it is logged,
                                // but the listener still receives the response.
                                mmsId = jsonObject.getString("mmsId");
                            } catch (Exception e) {
                                error(e, "mmsId");
                            }
                            listener.onJsonResult(jsonObject);
                        }

                        @Override
                        public void onStringResult(String info) {
                            listener.onStringResult(info);
                        }
                    });
        } catch (Exception e) {
            error(e, "getSmsCode");
        } finally {
            clearParams();
        }
    }

    //注册账号
    public void register(RegisterRequest request, final ReportListener listener) {
        try {

            Gson gson = new Gson();
            // The caller supplies a ready-made request, so no connect call is made here before
            // flattening.
            params = gson.fromJson(gson.toJson(request),
                    new RegisterMapTypeToken(this).getType());

            HttpClient.getInstance().post(params, "/SdkServer/user/register",
                    new ReportCallback() {

                        @Override
                        public void onJsonResult(JSONObject jsonObject) {
                            // The listener is notified first; the attribution report that follows
                            // depends only on sdkType, not on the response contents.
                            listener.onJsonResult(jsonObject);
                            SdkLauncher.getInstance();
                            if (SdkLauncher.sdkType == 1) {
                                GameReportHelper.onEventRegister("sdk", true);
                            } else if (SdkLauncher.sdkType == 2) {
                                TurboAgent.onRegister();
                            } else if (SdkLauncher.sdkType == 3) {
                                // The success value is always "1", and because method is the
                                // constant "mobile", the type field is always added.
                                RegisterEvent.Builder builder = (RegisterEvent.Builder) new RegisterEvent.Builder().put("success", "1");
                                String method = "mobile";
                                if (!TextUtils.isEmpty(method)) {
                                    builder = (RegisterEvent.Builder) builder.put("type", method);
                                }
                                UcReporter.report(new RegisterEvent(builder));
                            } else if (SdkLauncher.sdkType == 5) {
                                // The conversion is uploaded only when the stored preference read
                                // here equals "1"; that value is passed as first, with convType
                                // "1".
                                String register = SdkController.getInstance().getPrefValue("baiduRegister");
                                if (register.equals("1")) {
                                    SdkRequestManager.getInstance().uploadBaiduData(register, "1");
                                }
                                Log.v("百度", "register");
                            } else if (SdkLauncher.sdkType == 7) {
                                ActionUtils.onRegister("Nova", true);
                            }
                        }

                        @Override
                        public void onStringResult(String info) {
                            listener.onStringResult(info);
                        }
                    });
        } catch (Exception e) {
            error(e, "register");
        } finally {
            clearParams();
        }
    }

    //判断使用哪个广告上报
    public void whetherReport(int mediaId, final ReportListener listener) {

        try {
            // Sends the logged-in userId from gameConfig with the given mediaId; both outcomes are
            // forwarded unchanged to the listener.
            WhetherReportRequest request = new WhetherReportRequest();
            request.setUserId(SdkController.getInstance().gameConfig.userId);
            request.setMediaId(mediaId);

            Gson gson = new Gson();
            params = gson.fromJson(gson.toJson(request),
                    new TypeToken<Map<String, String>>() {
                    }.getType());

            HttpClient.getInstance().post(params,
                    "/SdkServer/eport",
                    new ReportCallback() {

                        @Override
                        public void onJsonResult(JSONObject jsonObject) {
                            listener.onJsonResult(jsonObject);
                        }

                        @Override
                        public void onStringResult(String info) {
                            listener.onStringResult(info);
                        }
                    });
        } catch (Exception e) {
            error(e, "whetherReport");
        } finally {
            clearParams();
        }

    }

    //检验实名信息完善
    public void realNameStats(final boolean showDialog, final ViewListener viewListener) {

        try {
            // The query request is sent with no fields set here. All handling of the answer,
            // including UI changes and the online timer, happens in RealNameStatsCallback.
            QueryRealNameRequset request = new QueryRealNameRequset();
            Gson gson = new Gson();
            params = gson.fromJson(gson.toJson(request),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            HttpClient.getInstance().post(params,
                    "/SdkServer/user/realname/realnamestats", new RealNameStatsCallback(this, viewListener, showDialog));
        } catch (Exception e) {
            error(e, "realNameStats");
        } finally {
            clearParams();
        }
    }

    /**
     * 上传游戏信息
     */
    public void submitGameInfo(CommonRequest request, final String path) {

        try {
            // Role fields are copied into final locals so that the anonymous callback can read
            // them.
            final String roleId = request.getRoleId();
            final String roleName = request.getRoleName();
            final String level = request.getLevel();

            request.connect(new String[]{"token", "deviceId", "mac"});
            Gson gson = new Gson();
            params = gson.fromJson(gson.toJson(request),
                    new TypeToken<Map<String, String>>() {
                    }.getType());

            // The post goes to the caller's path, and the callback compares that path with the
            // role-create and level-up paths to choose which report to make.
            HttpClient.getInstance().post(params, path,
                    new ReportCallback() {

                        @Override
                        public void onJsonResult(JSONObject jsonObject) {
                            // Any JSON response counts as success for the game listener; only the
                            // two known paths also trigger attribution reports.
                            SdkController.getInstance().listener.submitGameInfoSuccess();

                            if (path.equals("/SdkServer/role/create")) {
                                SdkLauncher.getInstance();
                                if (SdkLauncher.sdkType == 1) {
                                    GameReportHelper.onEventCreateGameRole(roleId);
                                    Log.v("toutiao", "创角");
                                } else if (SdkLauncher.sdkType == 2) {
                                    TurboAgent.onGameCreateRole(roleName);
                                    Log.v("快手", "创角");
                                } else if (SdkLauncher.sdkType == 3) {
                                    //游戏创建角色
                                    CreateRoleEvent.Builder builder = new CreateRoleEvent.Builder();
                                    // The create-role event is sent with an empty builder, so it
                                    // carries no role fields.
                                    UcReporter.report(new CreateRoleEvent(builder));
                                    Log.v("uc", "创角");
                                } else if (SdkLauncher.sdkType == 5) {
                                    Log.v("百度", "创角");
                                } else if (SdkLauncher.sdkType == 7) {
                                    ActionUtils.onCreateRole(roleId);
                                }
                            } else if (path.equals("/SdkServer/role/levelUp")) {
                                SdkLauncher.getInstance();
                                if (SdkLauncher.sdkType == 1) {
                                    // level must be a decimal integer string, so "12" reports 12.
                                    // Otherwise parseInt throws inside the callback and no report
                                    // is made.
                                    GameReportHelper.onEventUpdateLevel(Integer.parseInt(level));
                                    Log.v("toutiao", "level");
                                } else if (SdkLauncher.sdkType == 2) {
                                    TurboAgent.onGameUpgradeRole(Integer.parseInt(level));
                                    Log.v("快手", "level");
                                } else if (SdkLauncher.sdkType == 3) {
                                    // The level is parsed and turned back into text, so "07" is
                                    // reported as "7".
                                    LevelUpEvent.Builder builder = (LevelUpEvent.Builder) new LevelUpEvent.Builder().put("level", String.valueOf(Integer.parseInt(level)));
                                    UcReporter.report(new LevelUpEvent(builder));
                                    Log.v("uc", "level");
                                } else if (SdkLauncher.sdkType == 5) {
                                    Log.v("百度", "level");
                                } else if (SdkLauncher.sdkType == 7) {
                                    ActionUtils.onUpdateLevel(Integer.parseInt(level));
                                }
                            }
                        }

                        // Failures are dropped here: neither the game listener nor the log hears
                        // about them.
                        @Override
                        public void onStringResult(String info) {

                        }
                    });
        } catch (Exception e) {
            error(e, "createRole");
        } finally {
            clearParams();
        }
    }

    /**
     * 获得苹果相关信息
     *
     * @param listener
     */
    public void getAppleInfo(final ReportListener listener) {
        try {
            // GET request with the game's app id appended as the gameId query parameter. params is
            // not used, but clearParams still runs.
            String url = "http://sdk.gameserver.example:9001/SdkServer/system/customer/infoApple?gameId="
                    + SdkController.getInstance().initParams.getAppId();
            HttpClient.getInstance().get(url, new ReportCallback() {

                @Override
                public void onJsonResult(JSONObject jsonObject) {
                    listener.onJsonResult(jsonObject);
                }

                @Override
                public void onStringResult(String info) {
                    listener.onStringResult(info);
                }
            });
        } catch (Exception e) {
            error(e, "createRole");
        } finally {
            clearParams();
        }
    }

    /**
     * 上报百度数据
     */
    public void uploadBaiduData(String first, String convType) {

        try {
            // Builds a conversion report from the ad identifiers in gameConfig, the device's
            // Android id and the userId. first and convType come from the caller; for example,
            // register passes "1" and "1".
            BaiduDataRequest request = new BaiduDataRequest();
            request.setGameType("Android");
            request.setConvType(convType);
            request.setMuid(SdkController.getInstance().gameConfig.muid);
            request.setOaid_md5(SdkController.getInstance().gameConfig.oaidMd5);
            request.setAndroidId(DeviceManager.getInstance().deviceInfo.android_id);
            request.setUserId(SdkController.getInstance().gameConfig.userId);
            request.setFirst(first);
            request.connect();
            Gson gson = new Gson();
            params = gson.fromJson(gson.toJson(request),
                    new TypeToken<Map<String, String>>() {
                    }.getType());

            HttpClient.getInstance().post(
                    params,
                    "/LW_GDT/sign-baidudata",
                    new ReportCallback() {

                        // The response is ignored in both forms, so the caller learns nothing
                        // about the outcome.
                        @Override
                        public void onJsonResult(JSONObject jsonObject) {

                        }

                        @Override
                        public void onStringResult(String info) {

                        }
                    });

        } catch (Exception e) {
            error(e, "createRole");
        } finally {
            clearParams();
        }
    }
}
