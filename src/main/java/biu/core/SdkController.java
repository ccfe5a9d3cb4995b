/*
 * Acts as the process-wide controller of a game SDK: it holds the init parameters, configuration,
 * listener and local stores that the rest of the SDK reads through one shared instance. startSdk
 * runs the start-up sequence once per lifecycle. It collects device details into DeviceManager,
 * builds the floating button window's layout, opens the user stores, checks for an emulator and
 * posts the init request. It then reports initSuccess and posts the version check. Listener
 * callbacks are wrapped so they reach the game on its UI thread, and an exit callback tears down
 * the float window and clears the initialized flag. The rest covers the online-time timer,
 * swapping the static Messages text per language and a one-shot preference flag.
 */
package biu.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.lanmera.sdk.impl.sdk.ISdkListener;
import com.lanmera.sdk.model.CustomerInfo;
import com.lanmera.sdk.model.api.request.ApiRequest;
import com.lanmera.sdk.model.api.request.InitSdkRequest;
import com.lanmera.sdk.model.code.Code;
import com.lanmera.sdk.model.code.CodeMessage;
import com.lanmera.sdk.model.sdk.InitParams;
import com.lanmera.sdk.ui.view.floatview.BiuFloatView;
import com.lanmera.sdk.utils.AssetsUtils;
import com.lanmera.sdk.utils.DeviceUtils;
import com.lanmera.sdk.utils.ResourceHelper;
import com.pillowcase.normal.tools.emulator.EmulatorUtls;
import com.pillowcase.normal.tools.logger.LoggerUtils;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;
import com.pillowcase.normal.tools.permission.PermissionUtils;

import device.DeviceManager;

import device.DeviceInfo;

import floating.FloatDeviceBean;
import floating.FloatWindow;

import messages.Messages;

import app.payment.SdkLauncher;
import app.update.AppUpdater;
import app.update.UpdateResponseHandler;
import app.view.ViewCode;
import app.view.ViewOperation;

import network.HttpClient;

import config.GameConfig;

import com.google.gson.Gson;

import sdk.dialog.SdkDialog;

import sdk.request.EmptyCallback;
import sdk.request.LoginMapTypeToken;
import sdk.request.SdkRequestManager;
import sdk.request.NonEmptyDataCallback;

import user.LoggedDatabase;
import user.UserDao;

import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Most members are public and mutated from elsewhere, so the fields below act as shared state
 * rather than encapsulated data. Almost every method dereferences initParams and its game
 * activity, so initParams must be assigned before startSdk, showDialog, getPrefValue or the proxy
 * callbacks run.
 */
public class SdkController implements ILoggerOperation {
    /**
     * Built lazily inside startSdk from the game activity and kept across restarts, because
     * startSdk only creates it while it is still null.
     */
    public UserDao userDao;
    public LoggedDatabase loggedDatabase;
    /**
     * Lazily filled by getInstance. Inner classes and startSdk itself also reach the controller
     * through getInstance, so everything shares this one object.
     */
    public static SdkController instance;
    public LoggerUtils logger;
    /**
     * Set from the application's "Debug" meta-data in initLogger; it decides whether the logger
     * built there prints debug output.
     */
    public boolean isDebug = false;
    /**
     * Becomes true when the proxy forwards initSuccess and false when the game confirms exit
     * through onExist(true).
     */
    public boolean sdkReady = false;
    public GameConfig gameConfig;
    /**
     * Read from the "isEmulator" key of the JSON in emulatorInfo; it keeps its previous value when
     * that key is missing or parsing fails.
     */
    public boolean isEmulator = false;
    public String emulatorInfo;
    public boolean fromUserCenter = false;
    public ISdkListener listener;
    public Timer onlineTimer;
    /**
     * Accumulated in steps of five by the online timer. stopOnlineTimer does not reset it, so a
     * restarted timer keeps counting from the old total.
     */
    public int onlineMinutes;
    public CustomerInfo customerInfo;
    /**
     * Registered with the Application in startSdk and passed to
     * unregisterActivityLifecycleCallbacks in existSdk, so the same object must still be held at
     * exit time.
     */
    public ActivityCallbacks activityCallbacks;
    public int registerMode = 0;
    public String[] requiredPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Guards startSdk against running twice; only existSdk sets it back to false.
     */
    public boolean initialized;
    /**
     * Supplies the game activity used for the UI thread, system services, resources and
     * preferences throughout this class.
     */
    public InitParams initParams;


    /**
     * The lock around the second null check means racing first callers construct only one
     * controller; later calls return the stored instance without locking.
     */
    public static SdkController getInstance() {
        if (instance == null) {
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new SdkController();
                }
            }
        }
        return instance;
    }

    /**
     * Opened on first use by getPrefValue from the "biu_game" preferences of the game activity,
     * then reused.
     */
    public SharedPreferences prefs;

    public InitParams getInitParams() {
        return initParams;
    }

    /**
     * Reads the Debug flag from the application's manifest meta-data and rebuilds the logger with
     * it. When the lookup throws, the exception is logged and isDebug keeps its earlier value,
     * normally false.
     */
    public void initLogger(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = appInfo.metaData;
            // This line goes through getLogger before the new logger exists, so it is written by
            // the default non-debug logger, or by whichever logger was already set.
            getLogger().log("init", "data:" + data);
            if (data != null) {
                // Bundle.getBoolean yields false when the key is absent, so a manifest without the
                // entry leaves logging off.
                this.isDebug = data.getBoolean("Debug");
            }

            Log.i("DeBug", this.isDebug + "");
            // Replaces any logger created earlier by getLogger, so output only follows the Debug
            // flag from this point on.
            this.logger = new LoggerUtils(this.isDebug, "BiuSdk");
            String message = (this.isDebug ? "开启" : "关闭") + "SDK日志";
            getLogger().log("initLogger", message);
        } catch (Exception e) {
            getLogger().error(e, "initLogger");
        }

    }


    /**
     * Wraps the game's ISdkListener so every callback is posted with runOnUiThread on initParams'
     * game activity. Game code can therefore touch its views from these callbacks even when the
     * SDK fires them from another thread. Each method reads initParams at call time, so it must
     * still be set.
     */
    public class SdkListenerProxy implements ISdkListener {
        public ISdkListener listener;

        public SdkListenerProxy(ISdkListener listener) {
            this.listener = listener;
        }

        @Override
        public void initSuccess() {
            // The flag is set on the calling thread before the post, so SDK code sees sdkReady as
            // true even before the game's initSuccess has run.
            SdkController.this.sdkReady = true;
            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.initSuccess();
                }
            });
        }

        @Override
        public void loginSuccess(final String message) {
            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.loginSuccess(message);
                }
            });
        }

        @Override
        public void logout() {
            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.logout();
                }
            });
        }

        /**
         * Handles the game's answer to the exit prompt. True means leaving: the SDK state is reset
         * and the float window is hidden and dropped. False means staying: the float window is
         * shown again. In both cases the game's listener hears the answer last.
         */
        @Override
        public void onExist(final boolean isExistGame) {
            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // existSdk clears initialized here, so a later startSdk call runs the full
                    // start-up again.
                    if (isExistGame) {
                        SdkController.this.sdkReady = false;
                        SdkController.this.existSdk();
                        FloatWindow floatWindow = FloatWindow.getInstance();
                        floatWindow.log("recycle", "");
                        try {
                            // Only hides when both the view and the window manager exist;
                            // otherwise the fields keep their values.
                            if (floatWindow.floatView != null && floatWindow.windowManager != null) {
                                floatWindow.hide();
                                // Nulling these three fields makes startSdk build a fresh view,
                                // window manager and layout the next time it runs. The slide
                                // animations are not cleared and are reused.
                                floatWindow.floatView = null;
                                floatWindow.windowManager = null;
                                floatWindow.layoutParams = null;
                            }
                        } catch (Exception e) {
                            floatWindow.error(e, "recycle");
                        }
                    } else {
                        // Brings the button back because showDialog hid it before opening the exit
                        // dialog.
                        FloatWindow.getInstance().show();
                    }

                    // Runs after the teardown or show above, so the game sees an SDK that has
                    // already stopped when isExistGame is true.
                    SdkListenerProxy.this.listener.onExist(isExistGame);
                }
            });
        }

        @Override
        public void payCallback(final String message) {

            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.payCallback(message);
                }
            });
        }

        @Override
        public void onErrorCallback(final Code code, final String message) {

            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.onErrorCallback(code, message);
                }
            });
        }

        @Override
        public void submitGameInfoSuccess() {
            SdkController.this.initParams.getGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkListenerProxy.this.listener.submitGameInfoSuccess();
                }
            });
        }
    }

    /**
     * Registered with the game's Application in startSdk and removed in existSdk. Every non-empty
     * callback reads initParams' game activity, so initParams must stay set while this object is
     * registered.
     */
    public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activity.getClass().getSimpleName().equals(SdkController.this.initParams.getGameActivity().getClass().getSimpleName());

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activity.getClass().getSimpleName().equals(SdkController.this.initParams.getGameActivity().getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activity.getClass().getSimpleName().equals(SdkController.this.initParams.getGameActivity().getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activity.getClass().getSimpleName().equals(SdkController.this.initParams.getGameActivity().getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            activity.getClass().getSimpleName().equals(SdkController.this.initParams.getGameActivity().getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Creates a non-debug logger on demand so that logging works before initLogger runs, and from
     * static paths such as checkInitParams' callers.
     */
    public LoggerUtils getLogger() {
        if (this.logger == null) {
            this.logger = new LoggerUtils(false, "BiuSdk");
        }
        return this.logger;
    }

    public GameConfig getGameConfig() {
        return this.gameConfig;
    }

    public CustomerInfo getCustomerInfo() {
        return this.customerInfo;
    }

    /**
     * Checks the params in a fixed order: params, game activity, appId, appKey. Only the first
     * failure is reported through listener.onErrorCallback with INIT_FAILED and its matching
     * message, and false is returned. The method needs this.listener to be set already, or
     * reporting would throw.
     */
    public final boolean checkInitParams(InitParams params) {
        if (params == null) {
            this.listener.onErrorCallback(Code.INIT_FAILED, CodeMessage.INIT_FAILED_PARAMS);
            return false;
        } else if (params.getGameActivity() == null) {
            this.listener.onErrorCallback(Code.INIT_FAILED, CodeMessage.INIT_FAILED_ACTIVITY);
            return false;
        } else if (params.getAppId() == null || params.getAppId().equals("")) {
            this.listener.onErrorCallback(Code.INIT_FAILED, CodeMessage.INIT_FAILED_APPID);
            return false;
        } else if (params.getAppKey() != null && !TextUtils.isEmpty(params.getAppKey())) {
            return true;
        } else {
            this.listener.onErrorCallback(Code.INIT_FAILED, CodeMessage.INIT_FAILED_LOGIN_KEY);
            return false;
        }
    }

    public UserDao getUserDao() {
        return this.userDao;
    }


    /**
     * Starts a Timer that posts a message every five minutes; the Handler adds the minutes and,
     * once two hours are reached, shows the under-age notice. Calling it twice without
     * stopOnlineTimer leaves the first Timer running but unreferenced.
     */
    public void startOnlineTimer() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the main thread. handleMessage, and therefore
        // showDialog, runs on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1:
                        // each tick adds five minutes; warn once two hours are reached
                        SdkController.this.onlineMinutes += 5;
                        if (SdkController.this.onlineMinutes >= 120) {
                            // With onlineMinutes at 120, 120 / 60.0 gives 2.0 and the message
                            // reads 2.0 hours. At 125 the value is 2.083…, which formats as 2.1.
                            // The dialog repeats on every tick after the limit.
                            String time = String.format("%.1f", (double) SdkController.this.onlineMinutes / 60.0D);
                            String message = "您已累计在线" + time + "小时";
                            SdkController.this.showDialog(new ViewOperation(ViewCode.ShowUnAdultMsg, message));
                        }
                    // Case 1 has no break, so after a tick control continues here and
                    // super.handleMessage also runs.
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Runs on the Timer's own background thread; it only hands a message to the Handler, so
        // the counter and dialog stay on the Looper thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        this.onlineTimer = new Timer();
        // The zero delay makes the first tick fire at once, so onlineMinutes reaches 5 at start.
        // The 120-minute threshold is therefore hit on the 24th tick, about 115 minutes of wall
        // time later.
        this.onlineTimer.schedule(timerTask, 0L, 300000L);
    }

    /**
     * Cancels and purges the Timer so no further ticks are queued, and drops the reference so
     * startOnlineTimer can create a new one. Messages already posted to the Handler may still be
     * delivered.
     */
    public void stopOnlineTimer() {
        if (this.onlineTimer != null) {
            this.onlineTimer.cancel();
            this.onlineTimer.purge();
            this.onlineTimer = null;
        }

    }

    /**
     * Runs the whole start-up once. The initialized flag blocks repeat calls until existSdk clears
     * it. initParams with a game activity, gameConfig and listener must already be set, since
     * all three are dereferenced without checks.
     */
    public final void startSdk(String guid) {
        if (!this.initialized) {
            // The flag is set before any work, so if a later step throws, startSdk stays blocked
            // until existSdk runs.
            this.initialized = true;


            // When the activity has no Application, the callbacks are not registered and device
            // info is not collected here. Later steps then rely on DeviceManager.deviceInfo having
            // been filled by an earlier start.
            Application application = this.initParams.getGameActivity().getApplication();
            if (null != application) {
                this.activityCallbacks = new ActivityCallbacks();
                application.registerActivityLifecycleCallbacks(this.activityCallbacks);

                DeviceManager deviceManager = DeviceManager.getInstance();
                Activity activity = this.initParams.getGameActivity();
                // Device info lives in the DeviceManager singleton and is only collected once per
                // process; later starts keep the first snapshot.
                if (deviceManager.deviceInfo == null) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceManager.deviceInfo = deviceInfo;
                    // Only the guid passed on the first collection ends up in oaid, while
                    // gameConfig.guid below takes the guid of every call.
                    deviceInfo.oaid = guid;
                    deviceInfo.android_id = DeviceUtils.getInstance().getAndroidId(activity);
                    deviceInfo.android_version = Build.VERSION.RELEASE;
                    deviceInfo.brand = DeviceUtils.getInstance().getDeviceBrand();
                    deviceInfo.manufacturer = Build.MANUFACTURER;
                    deviceInfo.model = DeviceUtils.getInstance().getDeviceModel();
                    // The device id is read only when READ_PHONE_STATE is granted; otherwise a
                    // fixed constant string is stored.
                    if (PermissionUtils.getInstance().checkPermission(activity, "android.permission.READ_PHONE_STATE")) {
                        deviceInfo.deviceId = DeviceUtils.getInstance().getDeviceID(activity);
                    } else {
                        deviceInfo.deviceId = "200000000000000";
                    }
                    deviceInfo.imsi = DeviceUtils.getInstance().getImei(activity);
                    // On API 23 exactly, the fixed phone-number string is stored without any
                    // permission check. On other versions READ_PHONE_NUMBERS decides whether the
                    // real number is read.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        deviceInfo.phone_number = "00000000000";
                    } else if (PermissionUtils.getInstance().checkPermission(activity, "android.permission.READ_PHONE_NUMBERS")) {
                        deviceInfo.phone_number = DeviceUtils.getInstance().readPhoneNumber(activity);
                    } else {
                        deviceInfo.phone_number = "00000000000";
                    }
                    deviceInfo.mac = DeviceUtils.getInstance().getMac(activity);
                    Objects.toString(deviceInfo);
                }
            }

            // Each float-window part below is built only while null. A first start creates
            // everything, and a start after onExist(true) rebuilds the view, window manager and
            // layout but keeps the animations.
            FloatWindow floatWindow = FloatWindow.getInstance();
            Activity gameActivity = this.initParams.getGameActivity();
            // The touch listener is an inner instance of FloatWindow, so it is bound to the
            // FloatWindow singleton that owns this view.
            if (floatWindow.floatView == null) {
                floatWindow.floatView = new BiuFloatView(gameActivity);
                floatWindow.floatView.setOnTouchListener(floatWindow.new FloatTouchListener());
            }
            // Taken from the game activity, so the float view is attached through that activity's
            // window manager.
            if (floatWindow.windowManager == null) {
                floatWindow.windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
            }
            if (floatWindow.layoutParams == null) {
                // TYPE_APPLICATION attaches the button as a window of the game activity itself, so
                // no overlay permission is involved.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
                floatWindow.layoutParams = params;
                params.x = 0;
                params.y = 0;
                params.format = PixelFormat.RGBA_8888;
                // FLAG_NOT_FOCUSABLE keeps keyboard focus with the game, and FLAG_NOT_TOUCH_MODAL
                // lets touches outside the 50dp button reach the game window.
                params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // Together with x and y at 0, the button starts at the left edge, centred
                // vertically.
                params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                // 50dp becomes 150 px at a density of 3.0. The height below uses the same size.
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, gameActivity.getResources().getDisplayMetrics());
                floatWindow.layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, gameActivity.getResources().getDisplayMetrics());
                // getMetrics on the default display reports the usable area, which may exclude
                // system bars. The real size is read separately below for the navigation bar
                // check.
                WindowManager widthWindowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics widthMetrics = new DisplayMetrics();
                widthWindowManager.getDefaultDisplay().getMetrics(widthMetrics);
                floatWindow.screenWidth = widthMetrics.widthPixels;
                WindowManager heightWindowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics heightMetrics = new DisplayMetrics();
                heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
                floatWindow.screenHeight = heightMetrics.heightPixels;
                floatWindow.log("init", "Screen Width : " + floatWindow.screenWidth);
                floatWindow.log("init", "Screen Height : " + floatWindow.screenHeight);
                // The list comes from the app's assets and is only used when the activity is in
                // landscape.
                List floatDeviceList = AssetsUtils.getInstance().getFloatDeviceList(gameActivity);
                floatWindow.log("onCreate", "FloatDeviceBean : " + floatDeviceList);
                // In portrait inset is not assigned here and keeps whatever value FloatWindow
                // already holds.
                boolean isLandscape = gameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                floatWindow.log("onCreate", "isLandscape : " + isLandscape);
                if (isLandscape) {
                    // Builds the lookup key from the model and brand collected above.
                    // List.contains compares it through FloatDeviceBean's equals.
                    FloatDeviceBean deviceBean = new FloatDeviceBean(DeviceManager.getInstance().deviceInfo.model, DeviceManager.getInstance().deviceInfo.brand);
                    floatWindow.log("onCreate", "FloatDeviceBean : " + deviceBean);
                    floatWindow.log("onCreate", "contains : " + floatDeviceList.contains(deviceBean));
                    if (floatDeviceList.contains(deviceBean)) {
                        // listed devices need the status bar height, read from the internal dimen resources
                        int statusBarHeight = -1;
                        try {
                            // The internal R$dimen class holds resource ids as static int fields.
                            // The id is read by reflection through an instance, turned into an int
                            // through its string form, and then resolved to a pixel size from the
                            // activity's resources.
                            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                            Object dimen = dimenClass.newInstance();
                            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
                            statusBarHeight = gameActivity.getResources().getDimensionPixelSize(resourceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stays -1 when the internal resource lookup throws, so readers of
                        // inset must allow a negative value.
                        floatWindow.inset = statusBarHeight;
                    } else {
                        floatWindow.inset = 0;
                    }
                }
                floatWindow.log("init", "Status Height : " + floatWindow.inset);
                int navigationBarHeight = 0;
                Resources resources = gameActivity.getResources();
                // Looks up the platform's "navigation_bar_height" dimen. A result of 0 means the
                // resource is absent, and the height stays 0.
                int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (identifier > 0) {
                    // a navigation bar is shown when the real display is larger than the usable one
                    Display defaultDisplay = gameActivity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    // Below API 17 getRealMetrics is not available, so realMetrics stays at zero
                    // size. Both differences then come out negative and the navigation bar height
                    // stays 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        defaultDisplay.getRealMetrics(realMetrics);
                    }
                    int realHeight = realMetrics.heightPixels;
                    int realWidth = realMetrics.widthPixels;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(displayMetrics);
                    int displayHeight = displayMetrics.heightPixels;
                    // Example: a real height of 2400 and a usable height of 2280 differ by 120, so
                    // the bar is present. The stored height is still the resource value, not that
                    // difference.
                    if (realWidth - displayMetrics.widthPixels > 0 || realHeight - displayHeight > 0) {
                        navigationBarHeight = resources.getDimensionPixelSize(identifier);
                    }
                }
                floatWindow.navigationBarHeight = navigationBarHeight;
                floatWindow.log("init", "NavigationBar Height : " + floatWindow.navigationBarHeight);
            }
            // Slides the button 25dp along the X axis only; at density 3.0 that is 75 px. The left
            // animation uses the negated value and the right one uses the positive value.
            if (floatWindow.slideLeftAnim == null) {
                floatWindow.slideLeftAnim = new TranslateAnimation(0.0F,
                        -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, gameActivity.getResources().getDisplayMetrics()),
                        0.0F, 0.0F);
            }
            if (floatWindow.slideRightAnim == null) {
                floatWindow.slideRightAnim = new TranslateAnimation(0.0F,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, gameActivity.getResources().getDisplayMetrics()),
                        0.0F, 0.0F);
            }

            // Both stores are created once with the game activity as context and reused on every
            // later start.
            if (this.userDao == null) {
                this.userDao = new UserDao(this.initParams.getGameActivity());
            }
            if (this.loggedDatabase == null) {
                this.loggedDatabase = new LoggedDatabase(this.initParams.getGameActivity());
            }

            // gameConfig must already exist; these three lines copy the current guid and the
            // device id and imsi collected into DeviceManager.
            this.gameConfig.guid = guid;
            this.gameConfig.deviceId = DeviceManager.getInstance().deviceInfo.deviceId;
            this.gameConfig.imsi = DeviceManager.getInstance().deviceInfo.imsi;

            try {
                // EmulatorUtls returns its verdict as a JSON string, which is kept in emulatorInfo
                // for other readers before being parsed here.
                this.emulatorInfo = EmulatorUtls.isEmulator(this.initParams.getGameActivity());
                JSONObject emulatorJson = new JSONObject(this.emulatorInfo);
                String msg = "object:" + emulatorJson;
                this.getLogger().log("checkEmulator", msg);
                // When the parse throws or the key is absent, isEmulator keeps its earlier value,
                // false on a first start.
                if (emulatorJson.has("isEmulator")) {
                    this.isEmulator = emulatorJson.getBoolean("isEmulator");
                }
            } catch (Exception e) {
                this.getLogger().error(e, "checkEmulator");
            }

            // Support contact details are rebuilt with fixed values on every start, replacing any
            // CustomerInfo set before.
            this.customerInfo = new CustomerInfo();
            this.customerInfo.setPhone("020-0000000");
            this.customerInfo.setQq("123456789");
            this.customerInfo.setUrl("https://www.gameportal.example");
            this.customerInfo.setEmail("support@gameportal.example");
            this.customerInfo.setWeChat("示例公众号");

            // The request is sent through the params field of the manager returned by getInstance.
            // That field is filled just before the post and cleared in finally.
            SdkRequestManager initManager = SdkRequestManager.getInstance();
            try {
                InitSdkRequest request = new InitSdkRequest();
                request.setGuid(DeviceManager.getInstance().deviceInfo.oaid);
                request.setPushMedia(getInstance().gameConfig.pushChannel);
                // getPrefValue returns "1" only the first time the "initSdk" key is read and
                // stores "0" at once. A later start reports "0" even if this request failed to
                // send.
                request.setFirst(getInstance().getPrefValue("initSdk"));
                Properties properties = new Properties();
                DeviceUtils.getInstance();
                // collectCrashDeviceInfo fills the Properties object, which Gson then serializes
                // as the device parameter string.
                DeviceUtils.collectCrashDeviceInfo(properties);
                request.setDeviceParam(new Gson().toJson(properties));
                request.connect();
                // request.connect() runs before the Gson round trip, so what it sets on the
                // request is part of the JSON. The request object is turned into the map type
                // given by LoginMapTypeToken.
                initManager.params = new Gson().fromJson(new Gson().toJson(request), new LoginMapTypeToken(initManager).getType());
                // EmptyCallback receives the response of the init endpoint; exceptions thrown
                // while building or posting are caught and logged under "initSdk".
                HttpClient.getInstance().post(initManager.params, "/SdkServer/system/init", new EmptyCallback(initManager));
            } catch (Exception e) {
                initManager.error(e, "initSdk");
            } finally {
                // clearParams runs whether the request was sent or threw.
                initManager.clearParams();
            }

            // The launcher is not started when mediaId is 7.
            if (this.gameConfig.mediaId != 7) {
                SdkLauncher.getInstance().init(this.initParams.getGameActivity());
            }
            // Runs whether or not the init post threw, since that exception was caught. When
            // listener is an SdkListenerProxy, this also sets sdkReady.
            listener.initSuccess();

            // Locking on the AppUpdater class makes sure only one updater is stored even if this
            // races with other code doing the same check.
            synchronized (AppUpdater.class) {
                if (AppUpdater.instance == null) {
                    AppUpdater.instance = new AppUpdater();
                }
            }
            AppUpdater updater = AppUpdater.instance;
            // The updater keeps the game activity as its context for handling the version
            // response.
            updater.context = getInstance().initParams.getGameActivity();
            SdkRequestManager versionManager = SdkRequestManager.getInstance();
            // The handler wraps the updater; NonEmptyDataCallback passes the version endpoint's
            // reply on to it.
            UpdateResponseHandler updateHandler = new UpdateResponseHandler(updater);
            try {
                ApiRequest request = new ApiRequest();
                request.connect();
                // params on the manager is replaced with the version request params before
                // sending.
                versionManager.params = new Gson().fromJson(new Gson().toJson(request), new LoginMapTypeToken(versionManager).getType());
                // Exceptions from building or posting the version request are logged under
                // "updata", and startSdk returns normally.
                HttpClient.getInstance().post(versionManager.params, "/SdkServer/version", new NonEmptyDataCallback(versionManager, updateHandler));
            } catch (Exception e) {
                versionManager.error(e, "updata");
            } finally {
                // clearParams runs whether the version request was sent or threw.
                versionManager.clearParams();
            }
        }
    }

    /**
     * Overwrites every string field of the static Messages class with one language table, so every
     * later reader of Messages sees the new text. Index 0 and 2 hold simplified Chinese tables
     * that differ in a few labels, 1 holds traditional Chinese and 3 holds Korean.
     */
    public void applyLanguage(int index) {
        // The index is stored before the switch. Any value other than 0–3 is still saved in
        // gameConfig, but no case matches and Messages keeps the previous language.
        this.gameConfig.language = index;
        switch (index) {
            case 0:
                // Simplified Chinese table; here the agreement label reads as a privacy agreement,
                // while table 2 uses a user-agreement wording.
                Messages.autoLogin = "自动登录";
                Messages.login = "登录";
                Messages.register = "注册";
                Messages.back = "返回";
                Messages.oneKeyRegister = "一键注册";
                Messages.phoneRegister = "手机号注册";
                Messages.privacyAgreement = "隐私协议";
                Messages.agreedPrivacy = "我已阅读并同意";
                Messages.readPrivacyFirst = "请先阅读并同意'隐私协议'";
                Messages.inputEmpty = "输入不能为空！";
                Messages.accountLengthHint = "账号长度应为4～32位大小写英文或数字！";
                Messages.passwordLengthHint = "密码长度应为6～32位大小写英文或数字！";
                Messages.passwordMatchesAccount = "密码不能与账号一致！";
                Messages.emulatorNotAllowed = "当前设备是模拟器,不允许注册";
                Messages.warning = "警告";
                Messages.exit = "退出";
                Messages.delete = "删除";
                Messages.cancel = "取消";
                Messages.user = "用户";
                Messages.account = "账号";
                Messages.password = "密码";
                Messages.getCaptcha = "获取验证码";
                Messages.promptUsername = "请输入用户名";
                Messages.promptPassword = "请输入密码";
                Messages.promptPhone = "请输入手机号码";
                Messages.promptEmail = "请输入邮箱";
                Messages.promptCaptcha = "请输入验证码";
                Messages.accountNameLocked = "账号名不允许修改";
                Messages.boundPhoneLocked = "已绑定手机号不允许修改";
                Messages.boundEmailLocked = "已绑定邮箱不允许修改";
                Messages.promptValidPhone = "请输入正确的手机号";
                Messages.promptValidEmail = "请输入正确的邮箱";
                Messages.resend = "重新发送";
                Messages.noMoreAccounts = "没有更多账号了";
                Messages.forgotPassword = "忘记密码";
                Messages.confirmDeleteAccount = "是否要删除账号";
                Messages.welcomeBack = "欢迎回来,";
                Messages.switchAccount = "切换账号";
                Messages.loggingIn = "正在登录中";
                Messages.realNameVerified = "实名认证已成功";
                Messages.realNameVerifying = "实名认证中";
                Messages.realNameNotice = "尊敬的用户：根据国家规定游戏用户需进行实名认证。";
                Messages.realName = "真实姓名";
                Messages.idNumber = "身份证号";
                Messages.closeWindow = "关闭窗口";
                Messages.submitInfo = "提交信息";
                Messages.nameOrIdEmpty = "真实姓名或身份证号都不能为空！";
                Messages.nameNonChinese = "姓名中含有非中文！";
                Messages.idLengthInvalid = "身份证号长度应为15～18位数字！";
                Messages.idInvalid = "身份证号有误！";
                Messages.verifyingCheckLater = "认证中,稍候请在个人中心查看";
                Messages.verifyFailedCheckName = "认证失败，请检查名字和身份证号";
                Messages.unbindPhone = "解绑手机";
                Messages.bindPhone = "绑定手机";
                Messages.unbindSuccess = "解绑成功";
                Messages.bindSuccess = "绑定成功";
                Messages.bindEmail = "绑定邮箱";
                Messages.unbindEmail = "解绑邮箱";
                Messages.changePassword = "修改密码";
                Messages.unboundPhoneCanUse = "未绑定手机，可通过";
                Messages.recoverPasswordOther = "其他方式找回密码";
                Messages.passwordResetSuccess = "密码重置成功";
                Messages.customerService = "客服";
                Messages.contactMethods = "您可以通过以下方式联系我们";
                Messages.officialWebsite = "官方网址";
                Messages.publicAccount = "公众号";
                Messages.customerServiceQq = "客服QQ";
                Messages.installQqFirst = "请先安装手机QQ";
                Messages.customerServiceEmail = "客服邮箱";
                Messages.customerServiceHotline = "客服热线";
                Messages.saveScreenshotCaution = "请谨慎保存当前账号截图";
                Messages.saveAccountSuccess = "注册账号保存本地成功，请妥善保管。文件名为:";
                Messages.saveAccountFailed = "注册账号保存本地失败。";
                Messages.confirmExitGame = "确定要退出游戏吗？不再多玩一会吗？";
                Messages.exitGame = "退出游戏";
                Messages.continueGame = "继续游戏";
                Messages.confirmExitAccount = "是否要退出当前账号";
                // The server error messages from here to the end of each case are identical
                // simplified Chinese text in all four tables.
                Messages.systemError = "系统异常!";
                Messages.dataSecurityVerifyFailed = "数据安全验证失败!";
                Messages.secondLoginVerifyFailed = "登陆二次验证失败!!";
                Messages.usernameExists = "该用户名已存在!";
                Messages.phoneAlreadyRegistered = "该手机号已注册!";
                Messages.credentialsInvalidOrDisabled = "用户名,密码错误或被禁用!";
                Messages.nameIdMismatch = "姓名和身份证不匹配!";
                Messages.alreadyVerified = "本账号已经实名认证过了!";
                Messages.boundPhoneNotFound = "所绑定的手机号码不存在!";
                Messages.captchaExpired = "验证码无效或已过有效期!";
                Messages.captchaWrong = "验证码错误!";
                Messages.phoneBoundElsewhere = "手机号已经绑定过其他账号了!";
                Messages.emailBoundElsewhere = "邮箱已经绑定过其他账号了!";
                Messages.emailRegistered = "邮箱已经注册!";
                Messages.accountPhoneMismatch = "账号和绑定的手机不匹配!";
                Messages.accountEmailMismatch = "账号和绑定的邮箱不匹配!";
                Messages.accountBoundOtherPhone = "账号已经绑定过其他手机了!";
                Messages.accountBoundOtherEmail = "账号已经绑定过其他邮箱了!";
                Messages.accountNotFound = "账号不存在!";
                Messages.newPasswordMismatch = "两次输入的新密码不一致!";
                Messages.invalidCredentials = "用户名不存在或者密码错误!";
                Messages.roleUpgradeFailed = "角色升级失败!";
                Messages.roleNotFound = "角色不存在!";
                Messages.platformTypeNotFound = "游戏平台类型不存在!";
                Messages.deviceOrIpBanned = "设备或ip被封禁!";
                Messages.deviceIpOrAccountBanned = "设备、ip或账号被封禁!";
                Messages.tooFrequent = "操作太频繁!";
                Messages.boundEmailNotFound = "所绑定的邮箱不存在!";
                break;
            case 1:
                // Traditional Chinese table for the UI labels. Its server error block below still
                // uses the simplified text shared by every case.
                Messages.autoLogin = "自動登錄";
                Messages.login = "登錄";
                Messages.register = "註冊";
                Messages.back = "返回";
                Messages.oneKeyRegister = "一鍵註冊";
                Messages.phoneRegister = "手機號註冊";
                Messages.privacyAgreement = "用戶協議";
                Messages.agreedPrivacy = "我已閱讀並同意";
                Messages.readPrivacyFirst = "請先閱讀並同意'用戶協議'";
                Messages.inputEmpty = "輸入不能為空！";
                Messages.accountLengthHint = "帳號長度應為4～32位大小寫英文或數字！";
                Messages.passwordLengthHint = "密碼長度應為6～32位大小寫英文或數字！";
                Messages.passwordMatchesAccount = "密碼不能與帳號一致！";
                Messages.emulatorNotAllowed = "當前設備為模擬器,不允許註冊";
                Messages.warning = "警告";
                Messages.exit = "退出";
                Messages.delete = "刪除";
                Messages.cancel = "取消";
                Messages.user = "用戶";
                Messages.account = "帳號";
                Messages.password = "密碼";
                Messages.getCaptcha = "獲取驗證碼";
                Messages.promptUsername = "請輸入用戶名";
                Messages.promptPassword = "請輸入密碼";
                Messages.promptPhone = "請輸入手機號碼";
                Messages.promptEmail = "請輸入郵箱";
                Messages.promptCaptcha = "請輸入驗證碼";
                Messages.accountNameLocked = "帳號名不允許更改";
                Messages.boundPhoneLocked = "已綁帶手機號不允許更改";
                Messages.boundEmailLocked = "已綁帶郵箱不允許更改";
                Messages.promptValidPhone = "請輸入正確的手機號";
                Messages.promptValidEmail = "請輸入正確的郵箱";
                Messages.resend = "從新發送";
                Messages.noMoreAccounts = "沒有更多的帳號了";
                Messages.forgotPassword = "忘記密碼";
                Messages.confirmDeleteAccount = "是否要刪除帳號";
                Messages.welcomeBack = "歡迎回來,";
                Messages.switchAccount = "切換帳號";
                Messages.loggingIn = "正在登錄中";
                Messages.realNameVerified = "實名認證已成功";
                Messages.realNameVerifying = "實名認證中";
                Messages.realNameNotice = "尊敬的用戶：根據國家規定遊戲用戶需進行實名認證。";
                Messages.realName = "真實姓名";
                Messages.idNumber = "身份證號";
                Messages.closeWindow = "關閉窗口";
                Messages.submitInfo = "提交信息";
                Messages.nameOrIdEmpty = "真實姓名或身份證號不能為空！";
                Messages.nameNonChinese = "姓名中含有非中文！";
                Messages.idLengthInvalid = "身份證號長度應為15～18位數字！";
                Messages.idInvalid = "身份證號有誤！";
                Messages.verifyingCheckLater = "認證中,稍後請在個人中心查看";
                Messages.verifyFailedCheckName = "認證失敗，請檢查名字和身份證號";
                Messages.unbindPhone = "解綁手機";
                Messages.bindPhone = "綁定手機";
                Messages.unbindSuccess = "解綁成功";
                Messages.bindSuccess = "綁定成功";
                Messages.bindEmail = "綁定郵箱";
                Messages.unbindEmail = "解綁郵箱";
                Messages.changePassword = "修改密碼";
                Messages.unboundPhoneCanUse = "未綁定手機，可通過";
                Messages.recoverPasswordOther = "其他方式找回密碼";
                Messages.passwordResetSuccess = "密碼重置成功";
                Messages.customerService = "客服";
                Messages.contactMethods = "您可以通過以下方式聯繫我們";
                Messages.officialWebsite = "官方網站";
                Messages.publicAccount = "公眾號";
                Messages.customerServiceQq = "客服QQ";
                Messages.installQqFirst = "請先安裝手機QQ";
                Messages.customerServiceEmail = "客服郵箱";
                Messages.customerServiceHotline = "客服熱線";
                Messages.saveScreenshotCaution = "請謹慎保存當前帳號截圖";
                Messages.saveAccountSuccess = "註冊帳號保存本地成功，請妥善保管。文件名為:";
                Messages.saveAccountFailed = "註冊帳號保存本地失敗。";
                Messages.confirmExitGame = "確定要退出遊戲嗎？不再多玩一會嗎？";
                Messages.exitGame = "退出遊戲";
                Messages.continueGame = "繼續遊戲";
                Messages.confirmExitAccount = "是否要退出當前帳號";
                // Same simplified server error strings as in case 0, so error toasts do not change
                // script when language 1 is chosen.
                Messages.systemError = "系统异常!";
                Messages.dataSecurityVerifyFailed = "数据安全验证失败!";
                Messages.secondLoginVerifyFailed = "登陆二次验证失败!!";
                Messages.usernameExists = "该用户名已存在!";
                Messages.phoneAlreadyRegistered = "该手机号已注册!";
                Messages.credentialsInvalidOrDisabled = "用户名,密码错误或被禁用!";
                Messages.nameIdMismatch = "姓名和身份证不匹配!";
                Messages.alreadyVerified = "本账号已经实名认证过了!";
                Messages.boundPhoneNotFound = "所绑定的手机号码不存在!";
                Messages.captchaExpired = "验证码无效或已过有效期!";
                Messages.captchaWrong = "验证码错误!";
                Messages.phoneBoundElsewhere = "手机号已经绑定过其他账号了!";
                Messages.emailBoundElsewhere = "邮箱已经绑定过其他账号了!";
                Messages.emailRegistered = "邮箱已经注册!";
                Messages.accountPhoneMismatch = "账号和绑定的手机不匹配!";
                Messages.accountEmailMismatch = "账号和绑定的邮箱不匹配!";
                Messages.accountBoundOtherPhone = "账号已经绑定过其他手机了!";
                Messages.accountBoundOtherEmail = "账号已经绑定过其他邮箱了!";
                Messages.accountNotFound = "账号不存在!";
                Messages.newPasswordMismatch = "两次输入的新密码不一致!";
                Messages.invalidCredentials = "用户名不存在或者密码错误!";
                Messages.roleUpgradeFailed = "角色升级失败!";
                Messages.roleNotFound = "角色不存在!";
                Messages.platformTypeNotFound = "游戏平台类型不存在!";
                Messages.deviceOrIpBanned = "设备或ip被封禁!";
                Messages.deviceIpOrAccountBanned = "设备、ip或账号被封禁!";
                Messages.tooFrequent = "操作太频繁!";
                Messages.boundEmailNotFound = "所绑定的邮箱不存在!";
                break;
            case 2:
                // Second simplified Chinese table. It matches case 0 apart from the agreement
                // wording and a few characters, such as in boundEmailLocked and unbindEmail.
                Messages.autoLogin = "自动登录";
                Messages.login = "登录";
                Messages.register = "注册";
                Messages.back = "返回";
                Messages.oneKeyRegister = "一键注册";
                Messages.phoneRegister = "手机号注册";
                Messages.privacyAgreement = "用户协议";
                Messages.agreedPrivacy = "我已阅读并同意";
                Messages.readPrivacyFirst = "请先阅读并同意'用户协议'";
                Messages.inputEmpty = "输入不能为空！";
                Messages.accountLengthHint = "账号长度应为4～32位大小写英文或数字！";
                Messages.passwordLengthHint = "密码长度应为6～32位大小写英文或数字！";
                Messages.passwordMatchesAccount = "密码不能与账号一致！";
                Messages.emulatorNotAllowed = "当前设备是模拟器,不允许注册";
                Messages.warning = "警告";
                Messages.exit = "退出";
                Messages.delete = "删除";
                Messages.cancel = "取消";
                Messages.user = "用户";
                Messages.account = "账号";
                Messages.password = "密码";
                Messages.getCaptcha = "获取验证码";
                Messages.promptUsername = "请输入用户名";
                Messages.promptPassword = "请输入密码";
                Messages.promptPhone = "请输入手机号码";
                Messages.promptEmail = "请输入邮箱";
                Messages.promptCaptcha = "请输入验证码";
                Messages.accountNameLocked = "账号名不允许修改";
                Messages.boundPhoneLocked = "已绑定手机号不允许修改";
                Messages.boundEmailLocked = "已绑定郵箱不允许修改";
                Messages.promptValidPhone = "请输入正确的手机号";
                Messages.promptValidEmail = "请输入正确的邮箱";
                Messages.resend = "重新发送";
                Messages.noMoreAccounts = "没有更多账号了";
                Messages.forgotPassword = "忘记密码";
                Messages.confirmDeleteAccount = "是否要删除账号";
                Messages.welcomeBack = "欢迎回来,";
                Messages.switchAccount = "切换账号";
                Messages.loggingIn = "正在登录中";
                Messages.realNameVerified = "实名认证已成功";
                Messages.realNameVerifying = "实名认证中";
                Messages.realNameNotice = "尊敬的用户：根据国家规定游戏用户需进行实名认证。";
                Messages.realName = "真实姓名";
                Messages.idNumber = "身份证号";
                Messages.closeWindow = "关闭窗口";
                Messages.submitInfo = "提交信息";
                Messages.nameOrIdEmpty = "真实姓名或身份证号都不能为空！";
                Messages.nameNonChinese = "姓名中含有非中文！";
                Messages.idLengthInvalid = "身份证号长度应为15～18位数字！";
                Messages.idInvalid = "身份证号有误！";
                Messages.verifyingCheckLater = "认证中,稍候请在个人中心查看";
                Messages.verifyFailedCheckName = "认证失败，请检查名字和身份证号";
                Messages.unbindPhone = "解绑手机";
                Messages.bindPhone = "绑定手机";
                Messages.unbindSuccess = "解绑成功";
                Messages.bindSuccess = "绑定成功";
                Messages.bindEmail = "绑定邮箱";
                Messages.unbindEmail = "解綁郵箱";
                Messages.changePassword = "修改密码";
                Messages.unboundPhoneCanUse = "未绑定手机，可通过";
                Messages.recoverPasswordOther = "其他方式找回密码";
                Messages.passwordResetSuccess = "密码重置成功";
                Messages.customerService = "客服";
                Messages.contactMethods = "您可以通过以下方式联系我们";
                Messages.officialWebsite = "官方网址";
                Messages.publicAccount = "公众号";
                Messages.customerServiceQq = "客服QQ";
                Messages.installQqFirst = "请先安装手机QQ";
                Messages.customerServiceEmail = "客服邮箱";
                Messages.customerServiceHotline = "客服热线";
                Messages.saveScreenshotCaution = "请谨慎保存当前账号截图";
                Messages.saveAccountSuccess = "注册账号保存本地成功，请妥善保存。文件名为:";
                Messages.saveAccountFailed = "注册账号保存本地失败。";
                Messages.confirmExitGame = "确定要退出游戏吗？不在多玩一会吗？";
                Messages.exitGame = "退出游戏";
                Messages.continueGame = "继续游戏";
                Messages.confirmExitAccount = "是否要退出当前账号";
                Messages.systemError = "系统异常!";
                Messages.dataSecurityVerifyFailed = "数据安全验证失败!";
                Messages.secondLoginVerifyFailed = "登陆二次验证失败!!";
                Messages.usernameExists = "该用户名已存在!";
                Messages.phoneAlreadyRegistered = "该手机号已注册!";
                Messages.credentialsInvalidOrDisabled = "用户名,密码错误或被禁用!";
                Messages.nameIdMismatch = "姓名和身份证不匹配!";
                Messages.alreadyVerified = "本账号已经实名认证过了!";
                Messages.boundPhoneNotFound = "所绑定的手机号码不存在!";
                Messages.captchaExpired = "验证码无效或已过有效期!";
                Messages.captchaWrong = "验证码错误!";
                Messages.phoneBoundElsewhere = "手机号已经绑定过其他账号了!";
                Messages.emailBoundElsewhere = "邮箱已经绑定过其他账号了!";
                Messages.emailRegistered = "邮箱已经注册!";
                Messages.accountPhoneMismatch = "账号和绑定的手机不匹配!";
                Messages.accountEmailMismatch = "账号和绑定的邮箱不匹配!";
                Messages.accountBoundOtherPhone = "账号已经绑定过其他手机了!";
                Messages.accountBoundOtherEmail = "账号已经绑定过其他邮箱了!";
                Messages.accountNotFound = "账号不存在!";
                Messages.newPasswordMismatch = "两次输入的新密码不一致!";
                Messages.invalidCredentials = "用户名不存在或者密码错误!";
                Messages.roleUpgradeFailed = "角色升级失败!";
                Messages.roleNotFound = "角色不存在!";
                Messages.platformTypeNotFound = "游戏平台类型不存在!";
                Messages.deviceOrIpBanned = "设备或ip被封禁!";
                Messages.deviceIpOrAccountBanned = "设备、ip或账号被封禁!";
                Messages.tooFrequent = "操作太频繁!";
                Messages.boundEmailNotFound = "所绑定的邮箱不存在!";
                break;
            case 3:
                // Korean table for the UI labels; here accountLengthHint states 6–32 characters,
                // while the Chinese tables say 4–32.
                Messages.autoLogin = "자동 로그인";
                Messages.login = "로그인";
                Messages.register = "계정 만들기";
                Messages.back = "돌아가기";
                Messages.oneKeyRegister = "원터치 계정 만들기";
                Messages.phoneRegister = "휴대폰 번호로 계정 만들기";
                Messages.privacyAgreement = "사용자 프로토콜";
                Messages.agreedPrivacy = "자세히 읽은 후 동의함";
                Messages.readPrivacyFirst = "자세히 읽은 후 '사용자 프로토콜'을 동의해주십시오";
                Messages.inputEmpty = "입력창이 비었습니다";
                Messages.accountLengthHint = "아이디는 6~32자 영문 혹은 숫자를 입력할 수 있습니다!";
                Messages.passwordLengthHint = "비밀번호는 6~32자 영문 혹은 숫자를 입력할 수 있습니다!";
                Messages.passwordMatchesAccount = "아이디와 비밀 번호가 일치해서는 안됩니다!";
                Messages.emulatorNotAllowed = "현재 장치는 에뮬레이터이므로 계정을 만들 수 없습니다";
                Messages.warning = "경고";
                Messages.exit = "나가기";
                Messages.delete = "삭제";
                Messages.cancel = "취소";
                Messages.user = "사용자";
                Messages.account = "아이디";
                Messages.password = "비밀 번호";
                Messages.getCaptcha = "인증 번호 받기";
                Messages.promptUsername = "아이디를 입력하세요";
                Messages.promptPassword = "비밀번호를 입력하세요";
                Messages.promptPhone = "휴대폰 번호를 입력하세요";
                Messages.promptEmail = "이메일 주소를 입력하세요";
                Messages.promptCaptcha = "인증 번호를 입력하세요";
                Messages.accountNameLocked = "아이디는 변경할 수 없습니다";
                Messages.boundPhoneLocked = "이미 연동한 휴대폰 번호는 변경할 수 없습니다";
                Messages.boundEmailLocked = "이미 연동한 이메일 주소를 변경할 수 없습니다";
                Messages.promptValidPhone = "정확한 휴대폰 번호를 입력하세요";
                Messages.promptValidEmail = "정확한 이메일 주소를 입력하세요";
                Messages.resend = "다시 발송하기";
                Messages.noMoreAccounts = "기타 계정이 없습니다";
                Messages.forgotPassword = "비밀번호 찾기";
                Messages.confirmDeleteAccount = "계정을 삭제하시겠습니까";
                Messages.welcomeBack = "다시 오신걸 환영합니다.";
                Messages.switchAccount = "계정 바꾸기";
                Messages.loggingIn = "로그인 중";
                Messages.realNameVerified = "실명 인증 성공";
                Messages.realNameVerifying = "실명 인증 중";
                Messages.realNameNotice = "존경하는 사용자님.국가 규정에 따라 게임 사용자는 실명 인증을 하셔야 합니다.";
                Messages.realName = "성명";
                Messages.idNumber = "신분증 번호";
                Messages.closeWindow = "팝업창 닫기";
                Messages.submitInfo = "정보 제출 ";
                Messages.nameOrIdEmpty = "성명과 신분증 번호를 입력하셔야 합니다!";
                Messages.nameNonChinese = "성명에 중문이 아닌 언어가 있습니다!";
                Messages.idLengthInvalid = "신분증 번호는 15~18자 숫자여야 합니다!";
                Messages.idInvalid = "틀린 신분증 번호입니다!";
                Messages.verifyingCheckLater = "인증 중.잠시 후 개인정보에서 확인하여 주시기 바랍니다";
                Messages.verifyFailedCheckName = "인증 실패.성명과 신분증 번호를 확인하여 주십시오";
                Messages.unbindPhone = "휴대폰 번호 연동 해제";
                Messages.bindPhone = "휴대폰 번호 연동";
                Messages.unbindSuccess = "해제 성공";
                Messages.bindSuccess = "연동 성공";
                Messages.bindEmail = "이메일 연동";
                Messages.unbindEmail = "이메일 연동 해제";
                Messages.changePassword = "비밀번호 변경";
                Messages.unboundPhoneCanUse = "휴대폰 번호를 연동하지 않았습니다.";
                Messages.recoverPasswordOther = "기타 방식으로 비밀번호를 찾을 수 있습니다";
                Messages.passwordResetSuccess = "비밀번호 리셋 성공 ";
                Messages.customerService = "고객 서비스";
                Messages.contactMethods = "아래와 같은 방식으로 저희에게 연락하실 수 있습니다";
                Messages.officialWebsite = "공식 웹사이트";
                Messages.publicAccount = "공식 계정";
                Messages.customerServiceQq = "고객 서비스QQ";
                Messages.installQqFirst = "휴대폰에 QQ앱을 설치하여 주십시오";
                Messages.customerServiceEmail = "고객 서비스 이메일";
                Messages.customerServiceHotline = "고객 서비스 핫라인";
                Messages.saveScreenshotCaution = "해당 계정 스크린샷을 신중히 보관하시기 바랍니다";
                Messages.saveAccountSuccess = "계정 만들기에 성공하여 로컬에 저장되었습니다.신중히 보관하시기 바랍니다.파일 명칭:";
                Messages.saveAccountFailed = "계정 만들기 로컬 저장 실패";
                Messages.confirmExitGame = "게임에서 나가시겠습니까?";
                Messages.exitGame = "나가기";
                Messages.continueGame = "계속하기";
                Messages.confirmExitAccount = "현재 계정을 로그아웃 하시겠습니까";
                // The server error block stays in simplified Chinese even when the Korean table is
                // selected.
                Messages.systemError = "系统异常!";
                Messages.dataSecurityVerifyFailed = "数据安全验证失败!";
                Messages.secondLoginVerifyFailed = "登陆二次验证失败!!";
                Messages.usernameExists = "该用户名已存在!";
                Messages.phoneAlreadyRegistered = "该手机号已注册!";
                Messages.credentialsInvalidOrDisabled = "用户名,密码错误或被禁用!";
                Messages.nameIdMismatch = "姓名和身份证不匹配!";
                Messages.alreadyVerified = "本账号已经实名认证过了!";
                Messages.boundPhoneNotFound = "所绑定的手机号码不存在!";
                Messages.captchaExpired = "验证码无效或已过有效期!";
                Messages.captchaWrong = "验证码错误!";
                Messages.phoneBoundElsewhere = "手机号已经绑定过其他账号了!";
                Messages.emailBoundElsewhere = "邮箱已经绑定过其他账号了!";
                Messages.emailRegistered = "邮箱已经注册!";
                Messages.accountPhoneMismatch = "账号和绑定的手机不匹配!";
                Messages.accountEmailMismatch = "账号和绑定的邮箱不匹配!";
                Messages.accountBoundOtherPhone = "账号已经绑定过其他手机了!";
                Messages.accountBoundOtherEmail = "账号已经绑定过其他邮箱了!";
                Messages.accountNotFound = "账号不存在!";
                Messages.newPasswordMismatch = "两次输入的新密码不一致!";
                Messages.invalidCredentials = "用户名不存在或者密码错误!";
                Messages.roleUpgradeFailed = "角色升级失败!";
                Messages.roleNotFound = "角色不存在!";
                Messages.platformTypeNotFound = "游戏平台类型不存在!";
                Messages.deviceOrIpBanned = "设备或ip被封禁!";
                Messages.deviceIpOrAccountBanned = "设备、ip或账号被封禁!";
                Messages.tooFrequent = "操作太频繁!";
                Messages.boundEmailNotFound = "所绑定的邮箱不存在!";
        }

    }

    /**
     * Hides the floating button first so it does not sit above the dialog, then opens an SdkDialog
     * on the game activity for the given ViewOperation. Like other view work, this should be
     * called on the UI thread; the online timer calls it from its Handler's thread.
     */
    public void showDialog(ViewOperation cmd) {
        FloatWindow.getInstance().hide();
        // The theme is looked up by name, so the "BiuAppTheme" style must exist in the app's
        // resources for the dialog to get its id.
        new SdkDialog(this.initParams.getGameActivity(), ResourceHelper.getRes(this.initParams.getGameActivity(), ResourceHelper.ResourceType.STYLE, "BiuAppTheme"), cmd).show();
    }

    /**
     * Called only from the proxy when the game confirms exit. It re-enables startSdk and detaches
     * the lifecycle callbacks; failures, such as a missing game activity, are logged instead of
     * thrown.
     */
    private void existSdk() {
        try {
            // Cleared first, so startSdk can run again even if unregistering below throws.
            this.initialized = false;
            if (this.initParams != null) {
                Application application = this.initParams.getGameActivity().getApplication();
                if (application != null) {
                    // Unregisters the instance stored by startSdk. A newer ActivityCallbacks
                    // object would not match, so activityCallbacks must not be replaced in
                    // between.
                    application.unregisterActivityLifecycleCallbacks(this.activityCallbacks);
                }
            }
        } catch (Exception e) {
            this.getLogger().error(e, "existSdk");
        }

    }

    /**
     * These three ILoggerOperation methods delegate to getLogger, so they work before initLogger
     * and switch to the debug logger once it is built.
     */
    @Override
    public void log(String tag, Object msg) {
        this.getLogger().log(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        this.getLogger().warn(tag, msg);
    }

    @Override
    public void error(Throwable throwable, String tag) {
        this.getLogger().error(throwable, tag);
    }

    // returns the stored flag ("1" on first read) and marks the key as read
    public String getPrefValue(String key) {
        // Opens the preferences only once and only when a game activity exists. initParams itself
        // must not be null, or this line throws.
        if (null != this.initParams.getGameActivity() && this.prefs == null) {
            this.prefs = this.initParams.getGameActivity().getSharedPreferences("biu_game", Context.MODE_PRIVATE);
        }

        // Returned unchanged when no preferences could be opened, so callers then see "0" and
        // nothing is stored.
        String value = "0";
        if (this.prefs != null) {
            // An absent key yields "1"; the key is then set to "0", so the first call returns "1"
            // and every later call returns "0".
            value = this.prefs.getString(key, "1");
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(key, "0");
            // commit writes synchronously on the calling thread, so the "0" is stored before the
            // value is returned.
            editor.commit();
        }

        return value;
    }
}
