// Stand-in for ByteDance's GameReportHelper (the Toutiao SDK's game event reports): records each report in AppLog.events
// ("name|arg|arg"), the one log of what the Toutiao SDK was told; nothing is sent anywhere.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.events.add("onEventPurchase|" + contentType + "|" + contentName + "|" + contentId + "|" + contentNumber + "|"
                + paymentChannel + "|" + currency + "|" + isSuccess + "|" + currencyAmount);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.events.add("onEventLogin|" + method + "|" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("onEventRegister|" + method + "|" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.events.add("onEventCreateGameRole|" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.events.add("onEventUpdateLevel|" + level);
    }
}
