// Stand-in for ByteDance's AppLog (the Toutiao attribution SDK's entry point): records what it is told in public static
// fields and in `events` ("name|arg|arg"); nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLog {
    public static Context context;
    public static InitConfig config;
    public static boolean initialized;
    public static final Map<String, Object> headerInfo = Collections.synchronizedMap(new HashMap<String, Object>());
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        AppLog.context = context;
        AppLog.config = config;
        initialized = true;
        events.add("init|" + config.appId + "|" + config.channel);
        if (config.logger != null) {
            config.logger.log("AppLog init " + config.appId, null);
        }
    }

    public static void setHeaderInfo(HashMap<String, Object> info) {
        headerInfo.putAll(info);
        events.add("setHeaderInfo|" + info);
    }
}
