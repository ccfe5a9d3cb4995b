// Stand-in for the Qiyu chat SDK's Unicorn entry point: a plain stand-in that records what it is told (no chat service behind it).
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Unicorn {
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static boolean initialized;
    /** 每次 openServiceActivity 的标题与来源 */
    public static final List<Object[]> openedServices = Collections.synchronizedList(new ArrayList<Object[]>());

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        Unicorn.initialized = true;
        Log.d("Unicorn", "init appKey=" + appKey);
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedServices.add(new Object[]{title, source});
        Log.d("Unicorn", "openServiceActivity title=" + title + " uri=" + (source == null ? null : source.sourceUri));
    }
}
