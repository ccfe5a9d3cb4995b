// Stand-in for Tencent's GDTAction (the Guangdiantong user-action SDK's entry point): records the init values and each
// logged action in `events` ("name|arg|arg"); nothing is sent anywhere.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static Context context;
    public static String userActionSetId;
    public static String appSecretKey;
    public static String channel;
    public static boolean initialized;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        GDTAction.context = context;
        GDTAction.userActionSetId = userActionSetId;
        GDTAction.appSecretKey = appSecretKey;
        GDTAction.channel = channel;
        initialized = true;
        events.add("init|" + userActionSetId + "|" + channel);
    }

    public static void logAction(String actionType) {
        events.add("logAction|" + actionType);
    }
}
