// Stand-in for the UC attribution library's utilities: the agent's cache folder, md5 hex, and the cached network info
// (cleared before each upload, read again on demand).
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.security.MessageDigest;

public class CommonUtils {
    public static NetworkInfo networkInfo;

    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "tagent");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static NetworkInfo getNetworkInfo(Context context) {
        if (networkInfo == null && context != null) {
            try {
                networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Exception e) {
                networkInfo = null;
            }
        }
        return networkInfo;
    }
}
