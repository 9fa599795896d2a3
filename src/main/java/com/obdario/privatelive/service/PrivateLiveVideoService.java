/*
 * Keeps a foreground service running during a private live session and turns a tap on its
 * notification into opening PrivateLiveAnchorActivity. onCreate builds the channel and the ongoing
 * notification, whose content intent broadcasts startPrivateLiveVideo. onStartCommand registers
 * the in-app receiver, guarded by the static running flag. The receiver either opens the anchor
 * screen over the top activity or stops the service on stopSelfPrivateLive. onDestroy unregisters
 * the receiver and clears running, so a later start registers it again.
 */
package com.obdario.privatelive.service;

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
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.NotificationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.privatelive.model.PrivateLiveNotificationBean;

import java.util.UUID;

public class PrivateLiveVideoService extends Service {

    /**
     * Static and shared across instances; it keeps repeated start commands from registering the
     * receiver twice, and only onDestroy resets it.
     */
    public static boolean running  = false;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;

    public class LocalBinder extends Binder {

    }

    /**
     * Handles only the two actions added in registerActionReceiver; any other action is ignored.
     */
    private BroadcastReceiver actionReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent==null){
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.startPrivateLiveVideo.equals(action)){
                // The anchor screen is started with the top activity as its context. This happens
                // only when PrivateContentFragment has an instance, the app has finished
                // initialising and ActivityStack holds a top activity reference; otherwise the tap
                // does nothing.
                if (PrivateContentFragment.instance != null && ApplicationBase.appInitialized && ActivityStack.getInstance().getTopActivityRef() != null){
                    Activity currentActivity = ActivityStack.getInstance().getTopActivityRef().get();
                    Intent anchorIntent = new Intent(currentActivity, PrivateLiveAnchorActivity.class);
                    currentActivity.startActivity(anchorIntent);
                }
            }else if (BroadcastActions.stopSelfPrivateLive.equals(action)){
                PrivateLiveVideoService.this.stopSelf();
            }
        }
    };
    private void registerActionReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.startPrivateLiveVideo);
        intentFilter.addAction(BroadcastActions.stopSelfPrivateLive);
        // From Android 13 a receiver flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from this app, such as the notification's PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver,intentFilter);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder that exposes no methods, so binding gives the client
        // nothing beyond the service's lifecycle.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel, notification and startForeground all run only on Android O and later; on
        // older versions the service starts without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("video_common_service", "消息服务", NotificationManager.IMPORTANCE_LOW);
            // Sound and vibration are turned off so the ongoing notification stays silent, in line
            // with IMPORTANCE_LOW.
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.startPrivateLiveVideo);
            // A random request code on each creation keeps this PendingIntent separate from others
            // built on the same action.
            int requestCode = Math.abs(UUID.randomUUID().hashCode());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationBase.instance,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            // The title and text come from the notification bean held in the ApplicationBase
            // config object.
            PrivateLiveNotificationBean notificationBean = ApplicationBase.getAfterBean().getPrivate_live_notification();
            notificationBuilder = new Notification.Builder(this,"video_common_service")
                    .setContentTitle(notificationBean.getPrivate_live_notification_title())
                    .setContentText(notificationBean.getPrivate_live_notification_content())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(2131235047);//设置图标
            if (NotificationHelper.isHuaweiImPush()) {
                notificationBuilder.setCategory(NotificationHelper.getPushCategory("sys"));
            }
            // Moves the service to the foreground with this notification under a fixed id.
            startForeground(100010,notificationBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as happens if onStartCommand never ran with a non-null intent; that
        // exception is swallowed here.
        try {
            unregisterReceiver(actionReceiver);
        }catch (Exception e){

        }
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration is skipped when running is already true or the intent is null. A null
        // intent arrives when the system restarts the service, because the default return value is
        // START_STICKY.
        if (!running&&intent!=null){
            running = true;
            registerActionReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
