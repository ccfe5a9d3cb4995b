/*
 * Abstract base for notification styles: subclasses supply title, text, id, tap intent and
 * cancellation, and share three helpers here. buildContent picks body text in a fixed order: push
 * content, then an app-supplied customization, then a per-type template, then the raw content.
 * Group sessions get a nickname prefix. getAppName resolves the label shown in privacy mode.
 * buildSessionExtra turns messages into a JSON array string that is passed in an intent extra.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.log.Logger2;
import com.qiyukf.nimlib.util.CollectionUtils;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomization;
import com.qiyukf.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类构建通知的内容和样式
 */
public abstract class NotificationStyle {
    /**
     * Used to resolve the app label and by subclasses to build PendingIntents.
     */
    protected Context context;

    public NotificationStyle(Context context) {
        this.context = context;
    }

    /**
     * 获取通知内容
     *
     * @param message        推送消息，通知栏所显示的消息
     * @param senderName     消息发送者的名字
     * @param unreadMessages 此刻通知栏上所有未读消息
     * @param concise        是否隐私模式
     * @return 通知栏的内容
     */
    public abstract CharSequence getContentText(SessionMessage message, String senderName,
            Map<String, SessionMessage> unreadMessages, boolean concise);

    /**
     * 获取通知标题
     *
     * @param message        推送消息，通知栏所显示的消息
     * @param messageNum     此刻通知栏上未读的通知数
     * @param unreadMessages 此刻通知栏上所有未读消息
     * @param title          默认的消息标题
     * @param concise        是否隐私模式
     */
    public abstract String getTitle(SessionMessage message, int messageNum,
            Map<String, SessionMessage> unreadMessages, String title, boolean concise);

    /**
     * 为当前未读通知分配一个id
     *
     * @param message 待通知的消息
     */
    public abstract int generateNotificationId(SessionMessage message);

    /**
     * 构建PendingIntent，intent通常用于启动界面
     *
     * @param unreadMessages 通知栏上所有未读消息
     */
    public abstract PendingIntent createContentIntent(Map<String, SessionMessage> unreadMessages);

    /**
     * 清空特定的通知
     */
    public abstract void cancelNotifications(NotificationManager notificationManager);

    /**
     * 当通知显示后，执行的回调
     */
    public abstract void onNotificationShown(Notification notification, int notificationId);

    /**
     * 构建通知内容
     */
    protected static CharSequence buildContent(SessionMessage message, String msgNickName) {
        CharSequence content;
        // The message must be non-null. Push content wins over everything else, and in Team or
        // SUPER_TEAM sessions it is prefixed with the nickname only if the message config enables
        // it; that config must be non-null here.
        if (!TextUtils.isEmpty(message.getPushContent())) {
            // 如果有推送内容，则直接使用该内容
            if ((message.getSessionType() == SessionTypeEnum.Team
                    || message.getSessionType() == SessionTypeEnum.SUPER_TEAM)
                    && message.getConfig().enablePushNick) {
                content = msgNickName + ": " + message.getPushContent();
            } else {
                content = message.getPushContent();
            }
            return content;
        }

        // 通知提醒自定义 start
        MessageNotifierCustomization messageNotifierCustomization = NimCore.getOptions().messageNotifierCustomization;
        // The Compat variant is asked for a CharSequence, so styled text can pass through;
        // otherwise the plain customization method is called.
        if (messageNotifierCustomization != null) {
            if (messageNotifierCustomization instanceof MessageNotifierCustomizationCompat) {
                content = ((MessageNotifierCustomizationCompat) messageNotifierCustomization)
                        .makeNotifyContentChars(msgNickName, message);
            } else {
                content = messageNotifierCustomization.makeNotifyContent(msgNickName, message);
            }
            // An empty or null customized result falls through to the built-in text instead of
            // showing a blank notification.
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        // 通知提醒自定义 end

        if (message.getMsgType() != MsgTypeEnum.text && TextUtils.isEmpty(message.getContent())) {
            switch (message.getMsgType()) {
                case image:
                    content = String.format(NimCore.getStrings().status_bar_image_message, msgNickName);
                    break;
                case audio:
                    content = String.format(NimCore.getStrings().status_bar_audio_message, msgNickName);
                    break;
                case video:
                    content = String.format(NimCore.getStrings().status_bar_video_message, msgNickName);
                    break;
                case file:
                    content = String.format(NimCore.getStrings().status_bar_file_message, msgNickName);
                    break;
                case location:
                    content = String.format(NimCore.getStrings().status_bar_location_message, msgNickName);
                    break;
                case notification:
                    content = String.format(NimCore.getStrings().status_bar_notification_message, msgNickName);
                    break;
                case custom:
                    content = String.format(NimCore.getStrings().status_bar_custom_message, msgNickName);
                    break;
                case avchat:
                    content = String.format(NimCore.getStrings().status_bar_avchat_message, msgNickName);
                    break;
                case tip:
                    content = String.format(NimCore.getStrings().status_bar_tip_message, msgNickName);
                    break;
                case nrtc_netcall:
                    // This type uses its fixed send tip and does not include the nickname.
                    content = MsgTypeEnum.nrtc_netcall.getSendMessageTip();
                    break;
                default:
                    content = String.format(NimCore.getStrings().status_bar_unsupported_message, msgNickName);
                    break;
            }
        } else {
            // The group prefix here does not depend on enablePushNick, unlike the push-content
            // path above.
            if (message.getSessionType() == SessionTypeEnum.Team // 群聊消息，需要通知栏显示发送者信息
                    || message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
                content = msgNickName + ": " + message.getContent();
            } else {
                content = message.getContent();
            }
        }
        return content;
    }

    protected final String getAppName() {
        String appName;
        // A labelRes of 0 means the label has no resource id, so it is read through PackageManager
        // instead.
        if (context.getApplicationInfo().labelRes == 0) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // If the package lookup fails, the app name falls back to the empty string.
            appName = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "");
        } else {
            appName = context.getString(context.getApplicationInfo().labelRes);
        }
        return appName;
    }

    protected static String buildSessionExtra(List<IMMessage> unreadMessages) {
        JSONArray array = new JSONArray();
        // A null or empty list yields "[]".
        if (CollectionUtils.isEmpty(unreadMessages)) {
            return array.toString();
        }

        for (IMMessage message : unreadMessages) {
            if (message != null) {
                JSONObject sessionExtra = new JSONObject();
                // putOpt skips null values, so a message with a null uuid or session id yields an
                // object without that key.
                try {
                    sessionExtra.putOpt("uuid", message.getUuid());
                    sessionExtra.putOpt("sessionId", message.getSessionId());
                    sessionExtra.putOpt("sessionType", message.getSessionType().getValue());
                    sessionExtra.putOpt("time", message.getTime());
                    array.put(sessionExtra);
                } catch (Throwable e) {
                    Logger2.d("NotificationStyle", "getSessionExtra error", e);
                }
            }
        }
        return array.toString();
    }
}
