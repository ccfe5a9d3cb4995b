/*
 * Starts the one attribution SDK chosen by the game config's mediaId and later reports payments to
 * it. init copies mediaId into the static sdkType and sets up the matching SDK for types 1, 2, 3,
 * 5 or 7. reportPayment reads that sdkType, converts fen to whole units and hands
 * SdkRequestManager.whetherReport the matching per-SDK callback; that callback acts only on a JSON
 * result with code 1. For type 3, the first init must run from Application#onCreate, because
 * checkEnableSpread inspects the call stack. Logging calls are forwarded to SdkController's
 * logger.
 */
package app.payment;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;
import com.qq.gdt.action.GDTAction;

import analytics.EventReporter;

import app.device.DeviceInfo;
import app.device.LogUploader;
import app.device.TagentManager;

import biu.core.SdkController;

import cipher.ComponentFactory;

import engine.SdkEngine;

import lifecycle.ActivityTracker;

import sdk.request.SdkRequestManager;

import java.util.HashMap;

public class SdkLauncher implements ILoggerOperation {

    public static SdkLauncher instance;
    /**
     * Copied from the session in init. reportPayment reads only this copy, so it stays 0 and
     * reports nothing until init has run.
     */
    public static int sdkType;

    /**
     * Lazily creates the shared launcher under the class lock, so two threads that call first
     * still share one object.
     */
    public static SdkLauncher getInstance() {
        synchronized (SdkLauncher.class) {
            if (instance == null) {
                instance = new SdkLauncher();
            }
        }

        return instance;
    }

    /**
     * error, log and warn all forward to SdkController's current logger, which is looked up again
     * on every call.
     */
    @Override
    public void error(Throwable throwable, String content) {
        SdkController.getInstance().getLogger().error(throwable, content);
    }

    @Override
    public void log(String method, Object msg) {
        SdkController.getInstance().getLogger().log(method, msg);
    }

    @Override
    public void warn(String method, String msg) {
        SdkController.getInstance().getLogger().warn(method, msg);
    }

    // 按渠道类型初始化对应的上报SDK
    public void init(Context context) {
        // Re-read on every init call, so a changed mediaId also changes which SDK later payments
        // are reported to.
        sdkType=SdkController.getInstance().gameConfig.mediaId;
        if (sdkType==1){
            // ByteDance AppLog is built from the config's appId and appName, with its logs routed
            // to Log.d under the tag "toutiao" and auto-start enabled before AppLog.init.
            InitConfig initConfig = new InitConfig(SdkController.getInstance().gameConfig.appId, SdkController.getInstance().gameConfig.appName);
            initConfig.setUriConfig(0);
            initConfig.setLogger((message, throwable) -> {
                Log.d("toutiao", message);
            });
            initConfig.setEnablePlay(true); // 开启 time_play 功能
            initConfig.setAbEnable(false);
            initConfig.setAutoStart(true);
            AppLog.init(context, initConfig);
            // Sets the AppLog header map to the single entry level=1.
            HashMap<String, Object> headerInfo = new HashMap<>();
            headerInfo.put("level", 1);
            AppLog.setHeaderInfo(headerInfo);
        }else if (sdkType==2){
            // Kuaishou TurboAgent takes its app id, name and channel from gameConfig, with debug
            // output turned on.
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(SdkController.getInstance().gameConfig.appId)
                    .setAppName(SdkController.getInstance().gameConfig.appName)
                    .setAppChannel(SdkController.getInstance().gameConfig.channelId)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            return SdkController.getInstance().gameConfig.guid;
                        }
                    })
                    .setEnableDebug(true)
                    .build();

            TurboAgent.init(config);
        }else if (sdkType==3){
            // Runs first from Application#onCreate (BiuSdk.initApplication); the later call from
            // startSdk passes the activity and returns at the ready check below.
            Application application =(Application)context.getApplicationContext();
            String appId=SdkController.getInstance().gameConfig.appId;
            String appName=SdkController.getInstance().gameConfig.appName;
            String appChannel=SdkController.getInstance().gameConfig.channelId;
            // 单实例
            EventReporter reporter = EventReporter.getInstance();
            // Locking on the reporter singleton makes concurrent inits run one at a time. Because
            // the ready check sits inside the lock, only the first successful call configures
            // anything.
            synchronized (reporter) {
                if (EventReporter.ready) {
                    return;
                }
                // These checks throw IllegalArgumentException before ready is set, so a failed
                // call leaves the reporter unconfigured and a later call can try again.
                if (application == null) {
                    throw new IllegalArgumentException("SDK config check fail: application param is null");
                }

                if (TextUtils.isEmpty(appId)) {
                    throw new IllegalArgumentException("SDK config check fail: app id is empty");
                }
                if (TextUtils.isEmpty(appName)) {
                    throw new IllegalArgumentException("SDK config check fail: app name is empty");
                }
                if (TextUtils.isEmpty(appChannel)) {
                    throw new IllegalArgumentException("SDK config check fail: app channel is empty");
                }

                // Throws RuntimeException unless the call stack shows Application#onCreate, so a
                // first type-3 init made anywhere else stops here with nothing wired.
                checkEnableSpread(application);

                Context appContext = application.getApplicationContext();
                // The tracker, built on the application, gets the reporter as its listener, and
                // the reporter gets the new engine as its dispatcher.
                new ActivityTracker(application).listener = reporter;
                SdkEngine engine = new SdkEngine(appContext, new ComponentFactory());
                reporter.dispatcher = engine;

                String name = null;
                String host = null;
                if (TextUtils.isEmpty(appId)) {
                    appId = null;
                }
                if (!TextUtils.isEmpty(appName)) {
                    name = appName;
                }
                if (!TextUtils.isEmpty("huichuan.uc.cn/callback/aai")) {
                    host = "huichuan.uc.cn/callback/aai";
                }
                // Requires the engine's manager to be a TagentManager; any other type fails this
                // cast with ClassCastException.
                TagentManager tagent = (TagentManager) engine.manager;
                // 只配置一次
                if (tagent.fileStore != null && !tagent.started) {
                    tagent.fileStore.maxAgeSeconds = 259200L;
                    LogUploader uploader = tagent.uploader;
                    uploader.host = host;
                    uploader.context = appContext;
                    DeviceInfo.context = appContext;
                    // If reading the application info fails, the exception is ignored and
                    // DeviceInfo.targetSdkVersion keeps its previous value.
                    try {
                        DeviceInfo.targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
                    } catch (Exception ignore) {
                    }
                    // DeviceInfo.init runs after its context and target SDK version are assigned
                    // and before the app identity fields are set.
                    DeviceInfo.init();
                    DeviceInfo.appId = appId;
                    DeviceInfo.appName = name;
                    DeviceInfo.channel = appChannel;
                    DeviceInfo.extra = null;
                    DeviceInfo.sdkVersion = "1.1";
                    tagent.batchSize = 5;
                    tagent.flushInterval = 15L;
                    tagent.started = true;
                }
                // Set even when the manager block above was skipped, so every later type-3 call
                // returns at the ready check.
                EventReporter.ready = true;
            }
        }else if(sdkType==5){
            // Uploads Baidu init data with type "0" only when the baiduInit preference is exactly
            // "1"; that "1" is itself passed as the content.
            String content=SdkController.getInstance().getPrefValue("baiduInit");
            if (content.equals("1")){
                SdkRequestManager.getInstance().uploadBaiduData(content,"0");
            }
        }else if (sdkType==7){
            // 初始化
            GDTAction.init(context, SdkController.getInstance().gameConfig.actionSetId, SdkController.getInstance().gameConfig.appSecretKey, SdkController.getInstance().gameConfig.channelId);
            // Logged once for each init call that reaches this branch.
            GDTAction.logAction("START_APP");
        }
    }

    /**
     * moneyInFen is divided by 100 with truncation: 650 gives 6. Anything below 100, including 0 or
     * negative values, becomes 1.
     */
    public void reportPayment(String payChannel,int moneyInFen,int orderState) {

        // Types 1, 2, 3 and 5 receive this whole-unit value. A type other than 1, 2, 3, 5 or 7
        // matches no branch below and reports nothing.
        int money=moneyInFen/100;
        if (money<=0){
            money=1;
        }

        // Every report goes through whetherReport with sdkType. Only type 7 gets the raw moneyInFen
        // instead of the rounded whole units.
        if (sdkType==1){
            // 头条
            SdkRequestManager.getInstance().whetherReport(sdkType,new ToutiaoPayCallback(this,payChannel,orderState,money));
        }else if (sdkType==2){
            // 快手
            SdkRequestManager.getInstance().whetherReport(sdkType,new KuaishouPayCallback(this,payChannel,orderState,money));
        }else if (sdkType==3){
            // UC
            SdkRequestManager.getInstance().whetherReport(sdkType,new UcPayCallback(this,money,payChannel,orderState));
        }else if (sdkType==5){
            // 百度
            SdkRequestManager.getInstance().whetherReport(sdkType,new BaiduPayCallback(this,payChannel,orderState,money));
        }else if (sdkType==7){
            // gdt广点通
            SdkRequestManager.getInstance().whetherReport(sdkType,new GdtPayCallback(this,payChannel,orderState,moneyInFen));
        }
    }

    // 必须在 Application#onCreate() 中调用
    private static void checkEnableSpread(Application application) {
        // The loop adds 1 at the first Instrumentation.callApplicationOnCreate frame and stops, so
        // flag ends as either 0 or 1.
        int flag = 0;
        try {
            // 触发异常时，认为没问题
            StackTraceElement[] elements = new Throwable().getStackTrace();
            String className = "android.app.Instrumentation";
            String methodName = "callApplicationOnCreate";
            for (StackTraceElement ele : elements) {
                if (ele.getClassName().equals(className) && ele.getMethodName().equals(methodName)) {
                    flag++;
                    break;
                }
            }
        } catch (Throwable ignore) {
            // A failure while reading the stack also counts as a pass, so only a completed scan
            // with no match throws.
            flag++;
        }
        // 不是从 Application#onCreate() 调用，直接抛出异常
        if (flag == 0) {
            throw new RuntimeException("Should call init() on Application#onCreate()");
        }
    }
}
