/*
 * Keeps a low-importance foreground notification while the user is in a voice room and reacts to
 * three broadcast actions. onCreate creates the channel, builds a notification whose tap sends the
 * startAudioRoom broadcast, and calls startForeground, all only on API 26 and above.
 * onStartCommand registers actionReceiver once, guarded by the static running flag, and onDestroy
 * unregisters it and clears that flag. The receiver reopens the room from the top activity, stops
 * the service, or refreshes the notification's text and large icon from LiveAudioRoomController's
 * room info, editing the builder and manager fields that onCreate set up.
 */
package com.obdario.audioroom.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.control.init.ApplicationBase;

import java.util.UUID;

public class LiveAudioRoomService extends Service {
    private NotificationManager notificationManager;
    /**
     * Kept as a field so refresh broadcasts can edit and rebuild the same notification. It stays
     * null below API 26, and the refresh path checks for that.
     */
    private Notification.Builder notificationBuilder;

    /**
     * Static, so it is shared by every instance. It is true from the first start command with a
     * non-null intent until onDestroy, and pending icon downloads check it before reposting.
     */
    public static boolean running = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder declares no methods, so binding only hands the client an opaque handle.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Android O nothing in this block runs: there is no channel and no startForeground
        // call, and notificationManager and notificationBuilder stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "audio_room_service";
            NotificationChannel mChannel = new NotificationChannel(channelId, "语音房通知", NotificationManager.IMPORTANCE_LOW);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            // 注册通知通道
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.startAudioRoom);
            // A random request code gives this PendingIntent its own identity, so
            // FLAG_UPDATE_CURRENT cannot replace another pending broadcast with the same action.
            int requestId = Math.abs(UUID.randomUUID().hashCode());
            // A tap sends a broadcast rather than opening an activity, so it only takes effect
            // once registerActionReceiver has run.
            PendingIntent startIntent = PendingIntent.getBroadcast(ApplicationBase.instance, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String notificationContent = "正在语音聊天室中，轻击以继续";
            AudioRoomInfoBean audioRoomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
            // Falls back to the default content text when there is no room info or no top_left
            // entry.
            if (audioRoomInfoBean != null && audioRoomInfoBean.getTop_left() != null) {
                notificationContent = audioRoomInfoBean.getTop_left().getTitle();
            }
            notificationBuilder = new Notification.Builder(LiveAudioRoomService.this, channelId)
                    .setContentTitle("正在语音房中")
                    .setContentText(notificationContent)
                    .setContentIntent(startIntent)
                    .setSmallIcon(2131235047);
            if (NotificationHelper.isHuaweiImPush()) {
                notificationBuilder.setCategory(NotificationHelper.getPushCategory("sys"));
            }
            Notification notification = notificationBuilder.build();
            // The refresh path reuses id 100011 in notify, which replaces this notification
            // instead of adding a second one.
            startForeground(100011, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception ex) {
            // receiver may not have been registered
        }
        // Clearing the flag lets the next service instance register its receiver again, and makes
        // image callbacks still in flight skip their repost.
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The receiver is registered once per run. A start command with a null intent does not
        // register it and does not set running.
        if (!running && intent != null) {
            running = true;
            registerActionReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.startAudioRoom);
        filter.addAction(BroadcastActions.refreshNotificationAudioRoom);
        filter.addAction(BroadcastActions.stopSelfAudioRoom);
        registerReceiver(actionReceiver, filter);
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.startAudioRoom.equals(action)) {
                // The status is cleared with setRoomStatus(false) before openRoomOrEndPage
                // receives the activity held by the top reference.
                if (ActivityStack.getInstance().getTopActivityRef() != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    LiveAudioRoomController.getInstance().setRoomStatus(false);
                    LiveAudioRoomController.getInstance().openRoomOrEndPage(activity);
                }
            } else if (BroadcastActions.stopSelfAudioRoom.equals(action)) {
                // stopSelf leads to onDestroy, which unregisters this receiver and resets running.
                stopSelf();
            } else if (BroadcastActions.refreshNotificationAudioRoom.equals(action)) {
                AudioRoomInfoBean audioRoomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
                if (notificationBuilder != null && audioRoomInfoBean != null && audioRoomInfoBean.getTop_left() != null) {
                    // The builder's text changes here, but the notification is only reposted from
                    // onLoadingComplete, so nothing is posted when the icon download fails.
                    String title = StringUtils2.toDisplayText(audioRoomInfoBean.getTop_left().getTitle());
                    notificationBuilder.setContentText(title);
                    String icon = audioRoomInfoBean.getTop_left().getIcon();
                    AppImageLoader.getInstance().downloadBitmap(icon, new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUrl, @NonNull Bitmap bitmap, View view) {
                            if (running) {
                                // Corners are rounded by 3 dp converted to pixels, for example 9
                                // px at density 3.0, before the bitmap becomes the large icon.
                                Bitmap newBitmap = BitmapUtils.roundCorners(bitmap, DensityUtils.dpToPx(ApplicationBase.instance, 3));
                                notificationBuilder.setLargeIcon(newBitmap);
                                notificationManager.notify(100011, notificationBuilder.build());
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUrl, View view) {

                        }
                    });
                }
            }
        }
    };
}
