package com.obdario.common.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.obdario.control.init.AppContextHolder;

/**
 * 通知权限：是否已开启，以及打开系统的通知设置页
 */
public class NotificationUtils extends NotificationHelper {

    public static boolean areNotificationsEnabled2() {
        return NotificationManagerCompat.from(AppContextHolder.appContext).areNotificationsEnabled();
    }

    public static void openNotificationPermission(Context context) {
        openNotificationSettings(context);
    }
}
