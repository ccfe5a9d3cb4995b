// Stand-in for Kuaishou's TurboAgent (the Turbo attribution SDK's entry point): records the config it is started with and
// each event in `events` ("name|arg|arg"); nothing is sent anywhere.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static TurboConfig config;
    public static boolean initialized;
    /** The OAID read from the config's OAIDProxy at init. */
    public static String oaid;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        TurboAgent.config = config;
        oaid = config.oaidProxy != null ? config.oaidProxy.getOAID() : null;
        initialized = true;
        events.add("init|" + config.appId + "|" + config.appName + "|" + config.appChannel);
    }

    public static void onPay(int money) {
        events.add("onPay|" + money);
    }

    public static void onRegister() {
        events.add("onRegister");
    }

    public static void onGameCreateRole(String roleName) {
        events.add("onGameCreateRole|" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        events.add("onGameUpgradeRole|" + level);
    }
}
