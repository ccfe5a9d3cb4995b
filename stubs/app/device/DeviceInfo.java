// Stand-in for the UC attribution library's device info: the app and device fields put in front of every uploaded line,
// each as "key=value`". The network fields are looked up again after an upload clears them.
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    public static Context context;
    public static int targetSdkVersion;
    public static String appId;
    public static String appName;
    public static String channel;
    public static String extra;
    public static String sdkVersion;
    public static String accessPointType = "";
    public static String apnName = "";
    private static final Map<String, String> device = new HashMap<String, String>();

    public static void init() {
        device.put("rom", Build.DISPLAY);
        device.put("asdk", String.valueOf(Build.VERSION.SDK_INT));
        device.put("ml", Build.MODEL);
        device.put("bd", Build.BRAND);
        device.put("fr", "android");
        device.put("cpu", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        device.put("ip_ua", System.getProperty("http.agent"));
        if (context == null) {
            return;
        }
        device.put("prd_pkg", context.getPackageName());
        try {
            device.put("prd_ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            device.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
            device.put("tmem", String.valueOf(memory.totalMem));
        } catch (Exception ignore) {
        }
    }

    public static String getParam(String key) {
        String value;
        if ("app_id".equals(key)) {
            value = appId;
        } else if ("app_name".equals(key)) {
            value = appName;
        } else if ("app_ch".equals(key)) {
            value = channel;
        } else if ("user_id".equals(key)) {
            value = extra;
        } else if ("sdk_ver".equals(key)) {
            value = sdkVersion;
        } else if ("tsdk".equals(key)) {
            value = String.valueOf(targetSdkVersion);
        } else if ("apn".equals(key) || "ap".equals(key)) {
            NetworkInfo info = CommonUtils.getNetworkInfo(context);
            if (TextUtils.isEmpty(apnName) && info != null) {
                apnName = info.getExtraInfo();
            }
            if (TextUtils.isEmpty(accessPointType) && info != null) {
                accessPointType = info.getTypeName();
            }
            value = "apn".equals(key) ? apnName : accessPointType;
        } else {
            value = device.get(key);
        }
        return key + "=" + (value == null ? "" : value) + "`";
    }
}
