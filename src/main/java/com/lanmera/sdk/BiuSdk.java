/*
 * Gives the game its SDK entry points through a lazily created singleton, while most shared state
 * lives on the SdkController singleton. initApplication runs first from the Application's onCreate
 * and fills the controller's gameConfig from string resources. init then stores the game's params
 * and listener, requests any missing runtime permissions and starts the SDK. login checks
 * controller.initialized before choosing a dialog from the local accounts. pay and the role
 * reporting methods build requests from the caller's map plus the passport and userId in
 * gameConfig, then send them through SdkRequestManager to fixed server paths.
 */
package com.lanmera.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanmera.sdk.impl.sdk.ISdkListener;
import com.lanmera.sdk.model.api.request.CommonRequest;
import com.lanmera.sdk.model.api.request.PayRequest;
import com.lanmera.sdk.model.code.Code;
import com.lanmera.sdk.model.code.CodeMessage;
import com.lanmera.sdk.model.sdk.InitParams;
import com.lanmera.sdk.utils.NetWorkUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.pillowcase.normal.tools.permission.PermissionUtils;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

import config.GameConfig;

import biu.core.PayOrderTask;
import biu.core.PermissionResultCallback;
import biu.core.SdkController;
import biu.core.UnicornInitCallback;

import com.google.gson.Gson;

import app.payment.SdkLauncher;

import network.HttpClient;

import sdk.request.LoginMapTypeToken;
import sdk.request.PayResponseCallback;
import sdk.request.SdkRequestManager;

import user.UserDao;

import util.AppResources;

import app.view.ViewCode;
import app.view.ViewOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

//BIU SDK 类
public class BiuSdk {

    private static BiuSdk instance;

    /**
     * Creates the single instance on first use; the check runs under the class lock on every call,
     * so two threads can't both construct one.
     */
    public static BiuSdk getInstance() {
        synchronized (BiuSdk.class) {
            if (instance == null) {
                instance = new BiuSdk();
            }
        }
        return instance;
    }



    /**
     * 切换语言
     */
    public void initLanguage(int language) {
        // Forwards to the controller; init also calls applyLanguage with its own argument at its
        // end.
        SdkController.getInstance().applyLanguage(language);
    }


    /**
     * 初始化方法
     */
    public void init(@NonNull InitParams initParams, String guid, int language, @NonNull ISdkListener iSdkListener) {
        SdkController controller = SdkController.getInstance();
        // Params and the listener proxy are stored before validation, so listener is set even when
        // the params fail the check and init stops at the log line.
        controller.initParams = initParams;
        controller.listener = controller.new SdkListenerProxy(iSdkListener);
        if (controller.checkInitParams(initParams)) {
            // Permission filtering only runs on API 23 and up, where dangerous permissions need runtime
            // grants; older devices start init at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 只申请尚未授予的权限
                ArrayList<String> list = new ArrayList<>(Arrays.asList(controller.requiredPermissions));
                // Drops each permission the game activity already holds; for example, with three
                // required and two already granted, one is left to request.
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (PermissionUtils.getInstance().checkPermission(controller.initParams.getGameActivity(), iterator.next())) {
                        iterator.remove();
                    }
                }
                if (list.size() != 0) {
                    // Overwrites controller.requiredPermissions with only the missing ones, so a later
                    // init call starts from this shorter list.
                    controller.requiredPermissions = new String[list.size()];
                    // Copies the remaining names, in list order, into the new array that is then
                    // passed to requestPermission.
                    for (int i = 0; i < list.size(); i++) {
                        controller.requiredPermissions[i] = list.get(i);
                    }
                    // Init is not started on this path; it is left to the permission callback,
                    // which gets the same guid.
                    PermissionUtils.getInstance().requestPermission(controller.initParams.getGameActivity(), new PermissionResultCallback(controller, guid), controller.requiredPermissions);
                } else {
                    // Every permission is already granted, so the SDK starts right away with the
                    // caller's guid.
                    controller.startSdk(guid);
                }
            } else {
                controller.startSdk(guid);
            }
        } else {
            // Incomplete params skip startSdk, and the failure here is only logged.
            controller.getLogger().log("initSdk", CodeMessage.INIT_PARAMS_NO_COMPLETE);
        }
        // Runs whichever path was taken above, including the one where startSdk is left to the
        // permission callback.
        SdkController.getInstance().applyLanguage(language);

    }

    /**
     * 应用调用
     */
    public void initApplication(Application application) {
        SdkController controller = SdkController.getInstance();
        Log.d("BiuSdk", "init");
        try {
            // The logger is set up first because every later step logs through it.
            SdkController.getInstance().initLogger(application);
            controller.getLogger().log("init", "application : " + application);
            NetWorkUtils.getInstance().initContext(application.getApplicationContext());
            // The manifest meta-data is only logged; the config below is read from string
            // resources instead.
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            controller.getLogger().log("init", "data:" + metaData);
            Context baseContext = application.getBaseContext();
            controller.gameConfig = new GameConfig();
            // Each value is looked up by resource name at runtime; if a lookup or getString
            // throws, the catch below ends setup here and leaves gameConfig partly filled.
            controller.gameConfig.channelId = baseContext.getResources()
                    .getString(AppResources.getResourceId(baseContext, "string", "biu_channel_id"));
            controller.gameConfig.appId = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_app_id"));
            controller.gameConfig.appName = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_app_name"));
            // parseInt throws NumberFormatException on non-numeric text such as an empty string,
            // which skips the rest of setup, Unicorn init included.
            controller.gameConfig.mediaId = Integer.parseInt(baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_media_id")));
            controller.gameConfig.pushChannel = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_push_channel"));
            controller.gameConfig.actionSetId = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_action_set_id"));
            controller.gameConfig.appSecretKey = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_app_secret_key"));
            controller.gameConfig.qiyuKey = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_app_qiyukey"));
            // Only media ids 7 and 3 initialize SdkLauncher.
            if (controller.gameConfig.mediaId == 7 || controller.gameConfig.mediaId == 3) {
                SdkLauncher.getInstance().init(baseContext);
            }
            GameConfig config = controller.gameConfig;
            if (config.mediaId == 1) {
                // 渠道号优先取 HumeSDK 的值，取不到时回退到资源配置
                config.channelId = HumeSDK.getChannel(baseContext);
                // The fallback covers null, an empty string and the literal text "null" from
                // HumeSDK; any other value is kept.
                if (controller.gameConfig.channelId == null || controller.gameConfig.channelId.equals("") || controller.gameConfig.channelId.equals("null")) {
                    controller.gameConfig.channelId = baseContext.getResources().getString(AppResources.getResourceId(baseContext, "string", "biu_channel_id"));
                }
                Log.e("ChannelId", "ChannelId=" + controller.gameConfig.channelId);
            }
            String qiyuKey = controller.gameConfig.qiyuKey;
            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            // Unicorn is started with the qiyuKey resource and a fresh status bar notification
            // config, and its callback is given the controller.
            Unicorn.init(baseContext, qiyuKey, options, new UnicornInitCallback(controller));
        } catch (Exception e) {
            // Failures are logged, not rethrown, so app start goes on with whatever config was set
            // before the failing step.
            controller.getLogger().error(e, "init");
        }


    }


    /**
     * 发起支付
     */
    public void pay(HashMap<String, Object> payOption) {
        SdkController controller = SdkController.getInstance();
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        // The task is built before the request so the response callback receives it along with the
        // original map.
        PayOrderTask payOrderTask = new PayOrderTask(controller, payOption);
        try {
            PayRequest request = new PayRequest();
            // String.valueOf turns a missing key into the text "null", so absent fields are sent
            // as that string rather than left out.
            request.setGameOrder(String.valueOf(payOption.get("gameOrder")));
            request.setPassport(SdkController.getInstance().gameConfig.passport);
            request.setUserId(SdkController.getInstance().gameConfig.userId);
            request.setServerId(String.valueOf(payOption.get("serverId")));
            request.setOrderInitiator("2");
            request.setProductId(String.valueOf(payOption.get("productId")));
            request.setProductName(String.valueOf(payOption.get("productName")));
            request.setRoleId(String.valueOf(payOption.get("roleId")));
            request.setPlatformType("2");
            // Unlike the other fields, gameCustomInfo is set only when the map has a value, so an
            // absent one stays unset instead of becoming "null".
            if (payOption.get("gameCustomInfo") != null) {
                request.setGameCustomInfo(String.valueOf(payOption.get("gameCustomInfo")));
            }
            request.setPayMoney(String.valueOf(payOption.get("payMoney")));
            // The "pay" preference value goes into the first flag; each reporting method reads its
            // own key the same way.
            request.setFirst(SdkController.getInstance().getPrefValue("pay"));
            request.connect();
            // Serializing the request to JSON and parsing it back with the token's type turns its
            // fields into the map stored on the shared request manager, which post then sends.
            requestManager.params = new Gson().fromJson(new Gson().toJson(request), new LoginMapTypeToken(requestManager).getType());
            HttpClient.getInstance().post(requestManager.params, "/PayCenter/p", new PayResponseCallback(requestManager, payOrderTask, payOption));
        } catch (Exception e) {
            // Errors go to the manager's error handler instead of being thrown to the game.
            requestManager.error(e, "pay");
        } finally {
            // Runs on success and failure alike, so the shared params don't carry into the next
            // request.
            requestManager.clearParams();
        }
    }

    /**
     * 创建角色
     */
    public void createRole(HashMap<String, Object> roleOption) {
        // Reports role creation; goInGame, levelUp and loginOut build the same seven fields and
        // differ only in the preference key and server path.
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        CommonRequest request = new CommonRequest();
        request.setPassport(SdkController.getInstance().gameConfig.passport);
        request.setUserId(SdkController.getInstance().gameConfig.userId);
        request.setServerId(String.valueOf(roleOption.get("serverId")));
        request.setServerName(String.valueOf(roleOption.get("serverName")));
        request.setRoleId(String.valueOf(roleOption.get("roleId")));
        request.setRoleName(String.valueOf(roleOption.get("roleName")));
        request.setLevel(String.valueOf(roleOption.get("level")));
        request.setFirst(SdkController.getInstance().getPrefValue("createRole"));
        // Unlike pay, the map conversion and sending are left to submitGameInfo, with only the
        // path given here.
        requestManager.submitGameInfo(request, "/SdkServer/role/create");
    }

    /**
     * 进入游戏
     */
    public void goInGame(HashMap<String, Object> roleOption) {
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        CommonRequest request = new CommonRequest();
        request.setPassport(SdkController.getInstance().gameConfig.passport);
        request.setUserId(SdkController.getInstance().gameConfig.userId);
        request.setServerId(String.valueOf(roleOption.get("serverId")));
        request.setServerName(String.valueOf(roleOption.get("serverName")));
        request.setRoleId(String.valueOf(roleOption.get("roleId")));
        request.setRoleName(String.valueOf(roleOption.get("roleName")));
        request.setLevel(String.valueOf(roleOption.get("level")));
        // The "goInGame" key keeps this event's first flag separate from the other reports.
        request.setFirst(SdkController.getInstance().getPrefValue("goInGame"));
        requestManager.submitGameInfo(request, "/SdkServer/role/login");
    }

    /**
     * 角色升级
     */
    public void levelUp(HashMap<String, Object> roleOption) {
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        CommonRequest request = new CommonRequest();
        request.setPassport(SdkController.getInstance().gameConfig.passport);
        request.setUserId(SdkController.getInstance().gameConfig.userId);
        request.setServerId(String.valueOf(roleOption.get("serverId")));
        request.setServerName(String.valueOf(roleOption.get("serverName")));
        request.setRoleId(String.valueOf(roleOption.get("roleId")));
        request.setRoleName(String.valueOf(roleOption.get("roleName")));
        request.setLevel(String.valueOf(roleOption.get("level")));
        // The "levelUp" key keeps this event's first flag separate from the other reports.
        request.setFirst(SdkController.getInstance().getPrefValue("levelUp"));
        requestManager.submitGameInfo(request, "/SdkServer/role/levelUp");
    }

    /**
     * 退出登录
     */
    public void loginOut(HashMap<String, Object> roleOption) {
        SdkController controller = SdkController.getInstance();
        SdkRequestManager requestManager = SdkRequestManager.getInstance();
        CommonRequest request = new CommonRequest();
        request.setPassport(SdkController.getInstance().gameConfig.passport);
        request.setUserId(SdkController.getInstance().gameConfig.userId);
        request.setServerId(String.valueOf(roleOption.get("serverId")));
        request.setServerName(String.valueOf(roleOption.get("serverName")));
        request.setRoleId(String.valueOf(roleOption.get("roleId")));
        request.setRoleName(String.valueOf(roleOption.get("roleName")));
        request.setLevel(String.valueOf(roleOption.get("level")));
        request.setFirst(SdkController.getInstance().getPrefValue("loginOut"));
        requestManager.submitGameInfo(request, "/SdkServer/role/logout");
        // After the logout report, the login dialog is shown so the player can sign in again.
        controller.showDialog(new ViewOperation(ViewCode.Login));
    }

    /**
     * 登录
     */
    public void login() {
        SdkController controller = SdkController.getInstance();
        // Login depends on controller.initialized; while it is unset, no dialog is shown and only
        // the error callback runs.
        if (controller.initialized) {
            UserDao userDao = controller.userDao;
            // A null userDao is treated like an empty account list: the phone registration dialog
            // is shown.
            if (userDao == null) {
                controller.showDialog(new ViewOperation(ViewCode.PhoneRegister));
            } else if (userDao.getAllUsers().size() >= 1) {
                // 有本地账号时按第一个账号的设置决定是否自动登录
                if (controller.userDao.getAllUsers().get(0).isAutoLogin()) {
                    controller.showDialog(new ViewOperation(ViewCode.AutoLogin));
                } else {
                    controller.showDialog(new ViewOperation(ViewCode.Login));
                }
            } else {
                controller.showDialog(new ViewOperation(ViewCode.PhoneRegister));
            }
        } else {
            // Requires init to have been called, since only init sets listener.
            controller.listener.onErrorCallback(Code.LOGIN_FAILED, CodeMessage.LOGIN_FAILED_INIT);
        }
    }

    public void onExit() {
        // Only shows the exit dialog; nothing here ends the session or calls the listener.
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Exit));
        Log.e("tttttt","退出sdk");
    }
}
