/*
 * Foreground service for screen recording. On Android O and later it creates a silent notification
 * channel and starts in the foreground. Each start command forwards the uuid, result code and data
 * Intent it receives as a broadcast with the liveScreenRecord action. It cannot be bound, and the
 * shown code never writes the static volatile recording flag.
 */
package com.obdario.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.NotificationHelper;

public class RecordService extends Service {

    public static volatile boolean recording;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 no channel is created and the service is not put in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String chanelId = "screen_record_0x1";
            String chanelName = "屏幕录制";
            // IMPORTANCE_NONE, together with no sound and no vibration, keeps the channel silent.
            NotificationChannel notificationChannel = new NotificationChannel(chanelId,
                    chanelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(this, chanelId)
                    .setContentTitle("演示应用正在录制屏幕")
                    .setSmallIcon(2131235047);
            if (NotificationHelper.isHuaweiImPush()) {
                builder.setCategory(NotificationHelper.getPushCategory("sys"));
            }
            // startForeground needs a non-zero notification id; the same id is used on every
            // create.
            startForeground(100009, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be given a null intent, which goes to the superclass without a
        // broadcast being sent.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String uuid = intent.getStringExtra("uuid");
        int resultCode = intent.getIntExtra("resultCode", -1);
        Intent data = intent.getParcelableExtra("data");
        Intent broadcast = new Intent();
        broadcast.setAction(BroadcastActions.liveScreenRecord);
        broadcast.putExtra("uuid", uuid);
        broadcast.putExtra("resultCode", resultCode);
        broadcast.putExtra("data", data);
        sendBroadcast(broadcast);
        return super.onStartCommand(intent, flags, startId);
    }
}
