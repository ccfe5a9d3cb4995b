/*
 * Hosts the game and sends three platform signals to Lua as pipe-separated strings through
 * LuaJavaBridge.pushPlatformFunc: battery level and charging, network type, and permission
 * results. The static instance is set in onCreate. Each monitor registers its receiver at most
 * once, and onDestroy unregisters whichever receivers exist. Permission results are shared with
 * PermissionUtils and PlatformSDK.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import com.pillowcase.normal.tools.permission.PermissionUtils;

/**
 * 游戏启动 Activity：Lua 侧经 PlatformSDK 调用这里的电池、网络监测与权限检查，结果经 LuaJavaBridge 推回 Lua。
 */
public class AppActivity extends Activity {
    public static AppActivity instance;

    // checkCanPermission 的编号对应的权限：0 存储，1 电话状态
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * 电量或充电状态变化时推送 onBattery|电量百分比|是否充电(1/0)
     */
    public void monitorBatteryState() {
        if (batteryReceiver != null) return;
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // FULL also counts as charging, so a full device on the charger reports 1.
                boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                // The level is scaled to a percentage: level 45 with scale 50 gives 90, and a
                // non-positive scale sends the raw level.
                LuaJavaBridge.pushPlatformFunc("onBattery|" + (scale > 0 ? level * 100 / scale : level) + "|" + (charging ? 1 : 0));
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state arrives right after
        // registering, not only on the next change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 网络变化时推送 onNetwork|类型：0 无网络，1 WiFi，2 移动网络
     */
    public void monitorNetworkState() {
        if (networkReceiver != null) return;
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                int type = 0;
                if (info != null && info.isConnected()) {
                    // Any connected type other than WiFi, Ethernet included, is reported as 2.
                    type = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
                }
                LuaJavaBridge.pushPlatformFunc("onNetwork|" + type);
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 检查编号 per 的权限，已授予立即推送 onPermission|per|1，否则申请，结果在 onRequestPermissionsResult 推送。
     */
    public void checkCanPermission(int per) {
        // Out-of-range numbers get an immediate 0 without any request, so Lua still receives a
        // reply.
        if (per < 0 || per >= PERMISSIONS.length) {
            LuaJavaBridge.pushPlatformFunc("onPermission|" + per + "|0");
        } else if (PermissionUtils.getInstance().checkPermission(this, PERMISSIONS[per])) {
            LuaJavaBridge.pushPlatformFunc("onPermission|" + per + "|1");
        } else {
            requestPermissions(new String[]{PERMISSIONS[per]}, per);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SDK 发起的申请交给 PermissionUtils，其余是 checkCanPermission 发起的
        if (!PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LuaJavaBridge.pushPlatformFunc("onPermission|" + requestCode + "|" + (granted ? 1 : 0));
        }
        // PlatformSDK sees every result, whichever branch above ran.
        PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // A receiver is unregistered only if its monitor was started, because unregistering a
        // receiver that was never registered throws.
        if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        super.onDestroy();
    }
}
