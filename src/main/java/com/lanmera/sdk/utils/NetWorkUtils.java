/*
 * Lazy singleton holding a Context set by initContext. isNetworkConnected answers false until that
 * call; after it, the answer is whether ConnectivityManager's active network is connected.
 */
package com.lanmera.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具：Application 启动时 initContext，请求前检查是否联网
 */
public class NetWorkUtils {
    private static NetWorkUtils instance;
    private Context context;

    public static NetWorkUtils getInstance() {
        // The whole check-and-create runs inside the lock, so concurrent first calls still share
        // one instance.
        synchronized (NetWorkUtils.class) {
            if (null == instance) {
                instance = new NetWorkUtils();
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * 当前是否有可用的网络连接
     */
    public boolean isNetworkConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
