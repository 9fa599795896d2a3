/*
 * Runs as a foreground service that shows a persistent notification; binding is not supported. On
 * Android 8.0 and later, onCreate creates a high-importance channel with sound and vibration
 * turned off. It then builds a notification whose tap opens AppTagActivity and promotes the
 * service to the foreground with it. On earlier versions onCreate only logs.
 */
package com.obdario.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.AppTagActivity;

import java.util.UUID;

public class BackgroundNotificationService extends Service {
    public static boolean isRunning = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // This channel id must match the one passed to Notification.Builder below, or the
            // notification is posted to a channel that does not exist.
            NotificationChannel channel = new NotificationChannel("msg_common_service", "消息服务", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.enableVibration(false);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            Intent intent = new Intent(this, AppTagActivity.class);
            String tag = "";
            // 设置标识
            intent.putExtra("common_key_tag", tag);

            // A fresh request code makes each start produce its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of a PendingIntent created earlier
            // for the same activity.
            int pendingId = Math.abs(UUID.randomUUID().hashCode()); // 随机请求码
            PendingIntent contentIntent = PendingIntent.getActivity(
                    ApplicationBase.instance,
                    pendingId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            // The text stays empty when the settings bean has no float item, so the notification
            // still builds with only a title.
            String contentText = "";
            if (ApplicationBase.getAfterBean().getSetting_float_item() != null) {
                contentText = StringUtils2.safeString(ApplicationBase.getAfterBean().getSetting_float_item().getPermanent_tips_text());
            }

            Notification notification = new Notification.Builder(this, "msg_common_service")
                    .setContentTitle("示例应用")
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(2131235047)
                    .build();

            // Promotes the service to the foreground with this notification, which ties its
            // lifetime to the visible notification.
            startForeground(100008, notification);
        }
    }
}
