/*
 * Returns one identifier per install: it is read from a private preferences file, and when it is
 * absent or empty a new random UUID is saved there first.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 没有 oaid 时使用的设备标识：首次生成一个随机 UUID 存入 SharedPreferences，之后一直沿用。
 */
public class YileUtil {

    /**
     * Synchronized so that two concurrent first calls cannot each save a different UUID.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yile_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null || uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
