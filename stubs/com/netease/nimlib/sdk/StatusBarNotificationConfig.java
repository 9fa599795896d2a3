// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public String downTimeEnableNotification;

    public String ledARGB;

    public String ledOffMs;

    public String ledOnMs;

    public String notificationFoldStyle;

    public String notificationFolded;

    public String notificationSound;

    public String showBadge;
}
