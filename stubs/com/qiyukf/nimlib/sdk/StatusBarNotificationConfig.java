// Stand-in for the Qiyu (NetEase) chat SDK's StatusBarNotificationConfig: the status-bar notification settings handed over in YSFOptions; the SDK only creates one with its defaults.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
