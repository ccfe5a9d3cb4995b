/*
 * Static helpers: one looks up a resource id of this app by type and name, the other asks the
 * package manager whether a package is installed.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanmera.sdk.utils.ResourceHelper;

/**
 * 资源与已安装应用查询
 */
public class AppResources {

    /**
     * 按类型与名称取本应用的资源 id，同 ResourceHelper.getRes；找不到时为 0 或 -1。
     */
    public static int getResourceId(Context context, String type, String name) {
        return ResourceHelper.getRes(context, type, name);
    }

    /**
     * 是否已安装指定包名的应用（微信、支付宝等）
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is unknown, and that is the false
            // case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
