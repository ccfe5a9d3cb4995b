// Stand-in for the pillowcase tools library's PermissionUtils: runtime permission check and request on the plain Android API.
// The activity's onRequestPermissionsResult must be handed to onRequestPermissionsResult here (AppActivity does).
package com.pillowcase.normal.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pillowcase.normal.tools.permission.impl.IPermissionRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    private static PermissionUtils instance;
    private final Map<Integer, IPermissionRequestCallback> pending = new HashMap<>();
    private int nextRequestCode = 0x5100;

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    public boolean checkPermission(Context context, String permission) {
        // 6.0 以下安装时即已授予
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 已全部授予时立即回调 allGranted，否则只申请未授予的权限，结果经 onRequestPermissionsResult 回调。
     */
    public void requestPermission(Activity activity, IPermissionRequestCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.allGranted();
            return;
        }
        int requestCode;
        synchronized (this) {
            requestCode = nextRequestCode++;
            pending.put(requestCode, callback);
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * 权限申请结果；返回 false 表示该请求码不是这里发起的。
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IPermissionRequestCallback callback;
        synchronized (this) {
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        StringBuilder refused = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (refused.length() > 0) refused.append(',');
                refused.append(permissions[i]);
            }
        }
        // 申请被中断时 permissions 为空，按拒绝处理
        if (permissions.length == 0) {
            callback.refused("");
        } else if (refused.length() == 0) {
            callback.allGranted();
        } else {
            callback.refused(refused.toString());
        }
        return true;
    }
}
