/*
 * Static Base64 helpers over android.util.Base64 that pass null through unchanged in both
 * directions.
 */
package util;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        // Malformed input makes the library throw IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
