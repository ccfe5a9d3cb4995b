// Stand-in for the pillowcase tools library's EmulatorUtls: guesses from the Build fields whether the device is an emulator.
package com.pillowcase.normal.tools.emulator;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EmulatorUtls {

    /**
     * 返回 JSON 文本：isEmulator 及判断所用的 Build 字段。
     */
    public static String isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String manufacturer = String.valueOf(Build.MANUFACTURER);
        String brand = String.valueOf(Build.BRAND);
        String device = String.valueOf(Build.DEVICE);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        boolean emulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || manufacturer.contains("Genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.equals("google_sdk")
                || product.startsWith("sdk")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.contains("vbox");
        JSONObject json = new JSONObject();
        try {
            json.put("isEmulator", emulator);
            json.put("fingerprint", fingerprint);
            json.put("model", model);
            json.put("manufacturer", manufacturer);
            json.put("brand", brand);
            json.put("device", device);
            json.put("product", product);
            json.put("hardware", hardware);
        } catch (JSONException e) {
            // put 只在键为 null 或数值非法时抛出，这里不会发生
        }
        return json.toString();
    }
}
