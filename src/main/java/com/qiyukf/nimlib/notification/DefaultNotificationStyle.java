/*
 * Supplies the stock notification behaviour: the title and body text, one notification id per
 * message, and the tap intent that reopens the app. Each id handed out by generateNotificationId
 * is remembered so that cancelNotifications can later remove exactly those notifications under the
 * message tag. Privacy mode swaps the title for the app name and the body for a fixed
 * hidden-content string. Body text comes from the inherited buildContent.
 */
package com.qiyukf.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.session.SessionMessage;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.nimlib.sdk.msg.constant.NotificationExtraTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class DefaultNotificationStyle extends NotificationStyle {
    /**
     * Ids given out since the last cancel; as a set, repeated server ids are stored once.
     * cancelNotifications empties it.
     */
    private HashSet<Integer> notificationIds = new HashSet<Integer>();

    public DefaultNotificationStyle(Context context) {
        super(context);
    }

    @Override
    public final CharSequence getContentText(SessionMessage message, String msgNickName,
            Map<String, SessionMessage> unreadMessages, boolean concise) {
        return concise ? NimCore.getStrings().status_bar_hidden_message_content : buildContent(message, msgNickName);
    }

    @Override
    public final String getTitle(SessionMessage message, int messageNum,
            Map<String, SessionMessage> unreadMessages, String title, boolean concise) {
        return concise ? getAppName() : title;
    }

    @Override
    public final int generateNotificationId(SessionMessage message) {
        // The id is recorded before it is returned, so a notification posted with it can be
        // cancelled later.
        int id = toNotificationId(message);
        notificationIds.add(id);
        return id;
    }

    /**
     * The server id is cut to its low 32 bits and made non-negative, so 4294967301L (2^32 + 5)
     * maps to 5. Server ids that differ by a multiple of 2^32 therefore share an id. A null
     * message maps to 0.
     */
    private static int toNotificationId(SessionMessage message) {
        return message != null ? Math.abs((int) message.getServerId()) : 0;
    }

    @Override
    public final PendingIntent createContentIntent(Map<String, SessionMessage> unreadMessages) {
        // 启动应用程序
        Intent intent = new Intent();
        intent.setComponent(ActivityLauncher.getLaunchComponent());
        // 透传消息
        SessionMessage sessionMessage = null;
        // Only the first value in the map's iteration order is forwarded, wrapped in a one-element
        // list. An empty or null map adds no extras.
        if (unreadMessages != null && unreadMessages.size() > 0) {
            Object[] unreadMessageArray = unreadMessages.values().toArray();
            sessionMessage = (SessionMessage) unreadMessageArray[0];

            ArrayList<IMMessage> messageArrayList = new ArrayList<IMMessage>();
            messageArrayList.add(sessionMessage);

            StatusBarNotificationConfig config = NimCore.getOptions().statusBarNotificationConfig;
            NotificationExtraTypeEnum extraTypeEnum = null;
            // With no config, or no extra type set, the message list itself is attached (MESSAGE).
            if (config != null && config.notificationExtraType != null) {
                extraTypeEnum = config.notificationExtraType;
            } else {
                extraTypeEnum = NotificationExtraTypeEnum.MESSAGE;
            }

            switch (extraTypeEnum) {
                case JSON_ARR_STR:
                    String jsonArrayStr = buildSessionExtra(messageArrayList);
                    intent.putExtra("com.qiyukf.nim.EXTRA.NOTIFY_SESSION_CONTENT", jsonArrayStr);
                    break;
                case MESSAGE:
                default:
                    intent.putExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT", messageArrayList);
                    break;
            }
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the forwarded message, so each message gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when a code repeats. With no
        // message the code is 0.
        return PendingIntent.getActivity(context, toNotificationId(sessionMessage), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public final void cancelNotifications(NotificationManager notificationManager) {
        // Cancels through the iterator and removes each entry as it goes, so the set ends up
        // empty.
        Iterator<Integer> iterator = notificationIds.iterator();
        while (iterator.hasNext()) {
            notificationManager.cancel(NotificationType.MESSAGE.getTag(), iterator.next());
            iterator.remove();
        }
    }

    /**
     * Nothing to do after display.
     */
    @Override
    public final void onNotificationShown(Notification notification, int notificationId) {
    }
}
