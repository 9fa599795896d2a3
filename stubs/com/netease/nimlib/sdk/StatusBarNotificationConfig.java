// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean downTimeEnableNotification;

    public int ledARGB;

    public int ledOffMs;

    public int ledOnMs;

    public NotificationFoldStyle notificationFoldStyle;

    public boolean notificationFolded;

    public String notificationSound;

    public boolean showBadge;
}
