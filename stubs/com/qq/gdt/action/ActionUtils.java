// Stand-in for Tencent's ActionUtils (the Guangdiantong SDK's helpers for standard actions): records each action in
// GDTAction.events ("name|arg|arg"), the one log of what the GDT SDK was told; nothing is sent anywhere.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.events.add("onPurchase|" + contentType + "|" + contentName + "|" + contentId + "|" + contentNumber + "|"
                + paymentChannel + "|" + currency + "|" + value + "|" + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.events.add("onLogin|" + method + "|" + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.events.add("onRegister|" + method + "|" + isSuccess);
    }

    public static void onCreateRole(String roleId) {
        GDTAction.events.add("onCreateRole|" + roleId);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.events.add("onUpdateLevel|" + level);
    }
}
