/*
 * Builds and posts the app's notifications and manages its notification channels, using
 * ApplicationBase.instance as the context unless a context is passed in. Chat, call, progress and
 * download notifications are each assembled with a NotificationCompat Builder and posted with
 * NotificationManager.notify under the caller's id. createChatChannels deletes and recreates the
 * four local chat channels under a version number kept in PreferenceManager2. ROM checks through
 * RomUtils, together with stored flags, choose categories, importance and whether custom
 * notifications are used. The methods at the end forward other names to these implementations.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.Builder;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.floating.FloatingCallHelper;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.service.BackgroundNotificationService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.RomUtils;
import com.obdario.view.activity.MainTabActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知工具类
 */

public class NotificationHelper {

    /**
     * Shared by the chat, call and download PendingIntents. getAndIncrement is atomic, so
     * concurrent callers get distinct request codes until the int wraps.
     */
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(0);

    public static boolean isVivo () {
        // Compares the ROM type string from RomUtils; getChannelVersion, createChatChannels and
        // isShowNewsChannel branch on it.
        return "sys_vivo".equals(RomUtils.getRomType());
    }

    /**
     * False whenever isEmui is false; otherwise true unless a stored value other than "1" was
     * saved, because the default when nothing is stored is "1".
     */
    public static boolean isHuaweiImPush () {

        if (!isEmui()) return false;

        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH", "1"));
    }

    /**
     * Reused by every showChatNotification call, so fields set on an earlier call carry over
     * unless a later call sets them again.
     */
    static Builder ongoingBuilder = null;

    /**
     * 显示聊天的通知
     * @permission(无)
     */
    public static void showChatNotification(int fromId, String str, Bitmap pictureBitmap, String userId) {

        if (ongoingBuilder == null) {
            ongoingBuilder = new Builder(ApplicationBase.instance);
        }
        // The channel id is read from MessageNotifyManager on each call, so the chat notification
        // follows whichever channel that manager currently holds.
        ongoingBuilder.setChannelId(MessageNotifyManager.channelId);
        ongoingBuilder.setSmallIcon(R.drawable.notify_icon);

        ongoingBuilder.setContentTitle("正在嗨聊中..");

        ongoingBuilder.setTicker("正在嗨聊中..");

        ongoingBuilder.setContentText(str);

        Bitmap lagImg = null;
        if (pictureBitmap == null) {
            lagImg = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
                R.drawable.notify_icon_large);
        } else {
            lagImg = pictureBitmap;
        }

        ongoingBuilder.setLargeIcon(lagImg);
        ongoingBuilder.setOngoing(true);
        ongoingBuilder.setAutoCancel(true);

        Intent targetIntent = new Intent(ApplicationBase.instance, NewChatActivity.class);
        // 直接进入聊天界面
        targetIntent.putExtra("userid", userId);
        // Extras are not part of PendingIntent identity, so a fresh request code per call gives
        // each notification its own PendingIntent and userid.
        PendingIntent contentIntent = PendingIntent.getActivity(ApplicationBase.instance,
            requestCodeCounter.getAndIncrement(),
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        ongoingBuilder.setContentIntent(contentIntent);

        Notification notification = ongoingBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The small icon set on the builder is replaced after build by notify_icon_small.
        notification.icon = R.drawable.notify_icon_small;
        NotificationManager mNManager = (NotificationManager) ApplicationBase.instance
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under fromId replaces any notification already shown with that id, so one sender
        // keeps a single entry.
        mNManager.notify(fromId, notification);
    }

    /**
     * 取消所有的通知
     * @permission(无)
     */
    public static void cancelAllNotifications() {
        // Besides removing every posted notification, resets the recent-message ordering and the
        // pending and unread counters, so the app's counts match the now-empty shade.
        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);
        notificationManager.cancelAll();
        RecentMsgSortManager.getInstance().reset();
        MessageNotifyManager.getInstance().resetPendingCounts();
        MessageNotifyManager.getInstance().clearAllUnreadCounts();
    }

    /**
     * 取消notificationId对应的通知
     * @param notificationId 通知ID
     * @Permission(无)
     */
    public static void cancelNotification(int notificationId) {
        // Any exception from the service lookup or the cancel is printed and swallowed, so callers
        // never see a failure.
        try {
            NotificationManager nm = (NotificationManager) ApplicationBase.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 自定义通知开关启用
     */
    public static boolean isCustomNotificationEnabled() {
        // A stored "0" turns custom notifications off. With the default "1", they stay on unless
        // RomUtils reports one of the two ROM types checked below; for those two this always
        // returns false.
        if("0".equals(PreferenceManager2.getInstance().getString("common_KEY_CUSTOM_NOTIFICATION_OPEN", "1"))) {
            return false;
        }
        String romType = RomUtils.getRomType();
        if ("sys_oppo".equals(romType) || "sys_miui".equals(romType)) {
            return false;
        }
        return true;
    }

    /**
     * 启动前台服务  显示常驻通知
     */
    public static void checkPermanentTips() {
        // Acts only on Android 8.0 and later, only once the main tab activity exists and a user id
        // is set, and only when ApplicationBase's AfterBean carries a floating-settings item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (MainTabActivity.instance == null) {
                return;
            }

            if (StringUtils2.isEmpty(AppSession.getInstance().getUserId())) {
                return;
            }

            AfterBean.SettingFloatItem settingFloatItem = ApplicationBase.getAfterBean().getSetting_float_item();
            if (settingFloatItem == null) {
                return;
            }

            // "3" starts the service regardless of the user, and "0" or empty leaves it off. Any
            // other value lets the per-user preference decide: "1" defaults it on, while a value
            // such as "2" defaults it off until the user chooses.
            if ("3".equals(settingFloatItem.getPermanent_tips_enable())) {
                startForegroundService();
            } else if ("0".equals(settingFloatItem.getPermanent_tips_enable())
                || StringUtils2.isEmpty(settingFloatItem.getPermanent_tips_enable())) {

            } else {
                boolean defaultValue = "1".equals(settingFloatItem.getPermanent_tips_enable());
                boolean permanentTips = PreferenceManager2.getInstance().getBoolean(
                    "me_NOTICE_SETTING_USER_" + AppSession.getInstance().getUserId(),
                    defaultValue);
                if (permanentTips) { // 显示
                    startForegroundService();
                }
            }
        }
    }

    /**
     * 删除所有聊天的通知通道
     */
    public static void deleteChatChannels(Context context) {
        // Deletes every channel whose id starts with one of the four local chat prefixes, whatever
        // its version, so createChatChannels can rebuild the set from scratch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();

            if (notificationChannelList == null) {
                return;
            }

            for (NotificationChannel channel : notificationChannelList) {
                String channelId = StringUtils2.nullToEmpty(channel.getId());
                if (channelId.startsWith("chat_local_0x1")
                    || channelId.startsWith("chat_local_0x2")
                    || channelId.startsWith("chat_local_0x3")
                    || channelId.startsWith("chat_local_0x4")) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }

    /**
     * 删除旧的本地聊天通道
     */
    public static void deleteOldChatChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();

            if (notificationChannelList == null) {
                return;
            }

            for (NotificationChannel channel : notificationChannelList) {
                String channelId = StringUtils2.nullToEmpty(channel.getId());
                // Unlike deleteChatChannels, channels ending in "_v_0x_5", the suffix
                // createChatChannels adds, are kept. For example, chat_local_0x2_3 is deleted but
                // chat_local_0x2_3_v_0x_5 stays.
                if ((channelId.startsWith("chat_local_0x1")
                    || channelId.startsWith("chat_local_0x2")
                    || channelId.startsWith("chat_local_0x3")
                    || channelId.startsWith("chat_local_0x4"))
                    && !channelId.endsWith("_v_0x_5")) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }

    /**
     * Acts only while BackgroundNotificationService.isRunning is set, which startForegroundService
     * does before starting it; the flag is cleared right after stopService.
     */
    public static void stopBackgroundService() {
        if (BackgroundNotificationService.isRunning) {
            Intent serviceIntent = new Intent(ApplicationBase.instance, BackgroundNotificationService.class);
            ApplicationBase.instance.stopService(serviceIntent);
            BackgroundNotificationService.isRunning = false;
        }
    }

    /**
     * The channel id is channelSuffix and channelIdVersion joined by "_"; for example,
     * chat_local_0x3 with 2_v_0x_5 gives chat_local_0x3_2_v_0x_5. The suffix selects the alerts:
     * 0x1 gets sound plus vibration, 0x2 sound only, 0x3 vibration only and 0x4 neither. Any other
     * suffix keeps the channel defaults.
     */
    public static void createChannel(Context context, String channelSuffix, String channelIdVersion, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);

            // When isHuaweiImPush is true, the caller's importance is replaced by
            // IMPORTANCE_DEFAULT whatever value was passed.
            if (isHuaweiImPush()) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            }

            NotificationChannel channel = new NotificationChannel(channelSuffix + "_" + channelIdVersion, channelName,
                importance);
            switch (channelSuffix) {
                case "chat_local_0x1":
                    // The sound is addressed by raw resource id under the app package, with null
                    // audio attributes, so the system's default notification attributes apply.
                    channel.setSound(Uri.parse("android.resource://"
                            + ApplicationBase.instance.getPackageName() + "/raw/" + R.raw.notification),
                        null);
                    channel.enableVibration(true);
                    // Pattern {100, 500}: wait 100 ms, then vibrate for 500 ms.
                    channel.setVibrationPattern(new long[] { 100, 500 });
                    break;
                case "chat_local_0x2": // 铃声模式
                    channel.setSound(Uri.parse("android.resource://"
                            + ApplicationBase.instance.getPackageName() + "/raw/" + R.raw.notification),
                        null);
                    channel.enableVibration(false);
                    break;
                case "chat_local_0x3": // 振动模式
                    channel.setSound(null, null);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[] { 100, 500 });
                    break;
                case "chat_local_0x4": // 安静模式
                    channel.setSound(null, null);
                    channel.enableVibration(false);
                    break;
            }
            // On Android, creating a channel whose id already exists does not change its sound or
            // vibration, so new alert settings need a new channel id, which the version part
            // supplies.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 创建推送的聊天通道
     */
    public static void createPushChannel(Context context, String channelId, String channelName, int importance) {
        // Uses channelId exactly as given, unlike createChannel. chat_0x7 gets a sound from a raw
        // resource addressed by number, chat_0x9 gets no sound and no vibration, and any other id
        // keeps the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);

            if (isHuaweiImPush()) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            }

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            if ("chat_0x7".equals(channelId)) {
                channel.setSound(Uri.parse("android.resource://"
                        + ApplicationBase.instance.getPackageName() + "/raw/2131820556"),
                    null);
            } else if ("chat_0x9".equals(channelId)) {
                channel.setSound(null, null);
                channel.enableVibration(false);
                // setChannelType is reached by reflection. Where the lookup or the call throws,
                // the exception is printed and the channel is still created below, just without
                // that type.
                try {
                    Class<?> channelClass = NotificationChannel.class;
                    Method setChannelType = channelClass.getMethod("setChannelType", int.class);
                    setChannelType.invoke(channel, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 获取通道版本号
     */
    public static String getChannelVersion() {
        // The stored version defaults to "1". When isVivo() and isVivoNotificationEnabled() both
        // hold, any other stored value is reported as "1"; for example, a stored "4" returns "1"
        // there and "4" elsewhere.
        String version = PreferenceManager2.getInstance().getString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", "1");

        if (!"1".equals(version) && isVivo() && isVivoNotificationEnabled()) {
            return "1";
        }

        return version;
    }

    /**
     * 获取华为分类
     */
    public static String getPushCategory(String name) {
        // A name StringUtils2 reports empty returns "", and so does any name other than im, sys,
        // call and download. Each known name reads a stored override keyed by that name, falling
        // back to the fixed category string shown.
        String category = "";
        if (!StringUtils2.isNotEmpty(name)) {
            return category;
        }
        switch (name) {
            case "im":
                category = PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + name, "CATEGORY_MESSAGE"); // 聊天默认消息
                break;
            case "sys":
                category = PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + name, "CATEGORY_SOCIAL"); // 系统消息 默认社交
                break;
            case "call": // 电话分类
                category = PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + name, "CATEGORY_CALL");
                break;
            case "download":
                category = PreferenceManager2.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + name, "CATEGORY_PROGRESS");
                break;
        }
        return category;
    }

    /**
     * 是否是EMUI系统
     */
    public static boolean isEmui() {
        return "sys_emui".equals(RomUtils.getRomType());
    }

    /**
     * 获取通知管理器
     */
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Cancels id 100007, the id showCallNotification posts under, and also drops the floating
     * call's PendingIntent and releases its floating views.
     */
    public static void cancelCallNotification(){
        NotificationManager nm = getNotificationManager(ApplicationBase.instance);
        nm.cancel(100007);
        FloatingCallHelper.getInstance().clearPendingIntent();
        FloatingWindowManager.getInstance().releaseFloatingViews();
    }

    /**
     * 显示Q版通知
     */
    public static void showCallNotification(Context context, Intent fullScreenIntent, String contentTitle, String contentText, String channel_callin_id) {
        Logger.debugTagged("NotifyUtil", "Lumo-notificationQ");
        // FLAG_ONE_SHOT lets this PendingIntent be sent once. The same intent is the full-screen
        // intent and the content intent, and it is also handed to FloatingCallHelper, so whichever
        // sends it first uses it up.
        PendingIntent intent = PendingIntent.getActivity(context, requestCodeCounter.getAndIncrement(), fullScreenIntent, PendingIntent.FLAG_ONE_SHOT);
        FloatingCallHelper.getInstance().setPendingIntent(intent);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_callin_id)
            .setSmallIcon(R.drawable.notify_icon_small)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setFullScreenIntent(intent, true)// 弹屏
            .setContentIntent(intent)// 点击事件
            .setChannelId(channel_callin_id)
            .setSound(Uri.parse("android.resource://"
                + ApplicationBase.instance.getPackageName() + "/" + R.raw.notificationqq_call)) // 设置声音
            .setOngoing(true)// 常驻
            .setAutoCancel(false);

        if (isHuaweiImPush()) {  // 华为消息类型
            builder.setCategory(getPushCategory("call"));
        }
        Notification notification = builder.build();

        // On API 30 and below, FLAG_INSISTENT makes the sound repeat until the notification is
        // cancelled or the shade is opened.
        if (Build.VERSION.SDK_INT <= 30) {
            notification.flags |= Notification.FLAG_INSISTENT;
        }
        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            // Channel chat_0x2 is deleted, and the call channel is created again on every call.
            // Because a channel keeps the sound and vibration it was first created with, the
            // settings below only take hold when this id does not yet exist.
            notificationManager.deleteNotificationChannel("chat_0x2");
            // The importance follows the same rule createChannel applies: HIGH, except DEFAULT
            // under isHuaweiImPush.
            int importance = isHuaweiImPush() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(channel_callin_id, "Lumo来电", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build();
            channel.setSound(Uri.parse("android.resource://"+ApplicationBase.instance.getPackageName()+"/"+R.raw.notificationqq_call),audioAttributes);
            // API 30 and below vibrate 700 ms on and 250 ms off, after an initial 700 ms wait;
            // newer versions get {0}, a zero delay with no vibrate segment.
            if (Build.VERSION.SDK_INT <= 30) {
                channel.setVibrationPattern(new long[]{700, 250, 700, 250});
            } else {
                channel.setVibrationPattern(new long[]{0});
            }
            notificationManager.createNotificationChannel(channel);
        }

        // When the stored switch is "1" (its default) and the user settings have
        // voice_video_notice equal to 0, the method returns before notify: the channel is set up
        // but nothing is posted. When the switch is anything else, the user settings are not
        // consulted.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_key_show_voice_video_set", "1"))) {
            if (MessageNotifyManager.getInstance().getUserSet() != null) {
                if (MessageNotifyManager.getInstance().getUserSet().voice_video_notice == 0) {
                   return;
                }
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(100007, notification);
        }
    }

    /**
     * 直接跳转通知设置列表页面
     */
    public static void openNotificationSettings(Context context) {

        // A null context falls back to the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is added on the next line.
        if (context == null) context = ApplicationBase.instance;

        ApplicationInfo info = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = info.uid;

        Intent intent = new Intent();
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Branches are tried from newest to oldest API. Only the lowest branch always adds
            // FLAG_ACTIVITY_NEW_TASK; a non-activity context gets it in every branch.
            if (Build.VERSION.SDK_INT >= 26) {// android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            } else if (Build.VERSION.SDK_INT >= 21) {// android 5.0-7.0
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT >= 19) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else if (Build.VERSION.SDK_INT >= 15) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            // Any failure, including no activity resolving the intent, is reported through
            // BuglyHelper.reportThrowable and falls back to DeviceUiUtils' manufacturer permission
            // screen.
            context.startActivity(intent);
        } catch (Exception e) {
            String errorInfo = "直接打开通知设置页面 异常:" + e.getMessage();
            BuglyHelper.reportThrowable(new Exception(errorInfo));
            DeviceUiUtils.openManufacturerPermissionSettings(context);
        }
    }

    /**
     * vivo 通知开关状态
     */
    public static boolean isVivoNotificationEnabled () {
        // On by default; only a stored value other than "1" turns it off.
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_CUSTOM_NOTIFICATION_OPEN_VIVO", "1"));
    }

    /**
     * 创建聊天通知通道
     */
    public static void createChatChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: stored version "3" gives oldVersion "4" and ids such as
            // chat_local_0x1_4_v_0x_5, and "4" is then saved. When getChannelVersion returns "1",
            // the channels are always built with "2".
            String version = getChannelVersion();
            boolean isVivo = isVivo();
            String oldVersion = String.valueOf(StringUtil2.parseIntOrZero(version) + 1);
            String channelVersion = oldVersion + "_v_0x_5";
            // Channels of every earlier version are removed before the new set is created.
            deleteChatChannels(ApplicationBase.instance);
            createChannel(ApplicationBase.instance, "chat_local_0x1", channelVersion, "消息通知", 4);
            createChannel(ApplicationBase.instance, "chat_local_0x2", channelVersion, isVivo ? "消息通知" : "响铃模式", 4);// 铃声通知通道
            createChannel(ApplicationBase.instance, "chat_local_0x3", channelVersion, isVivo ? "消息通知" : "振动模式", 4);// 震动通知通道
            createChannel(ApplicationBase.instance, "chat_local_0x4", channelVersion, isVivo ? "消息通知" : "安静模式", 4);// 静音通知通道
            // Stores the number used in the ids just created, which is the value getChannelVersion
            // reads next.
            saveChannelVersion(oldVersion);
        }
    }

    /**
     * 更新通道版本号
     */
    public static void saveChannelVersion(String version) {
        // Written under the same key getChannelVersion reads; setDefaultChannelVersion also ends
        // here.
        PreferenceManager2.getInstance().putString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", version);
    }
    
    
    /**
     * 显示进度条的通知
     * @permission(无)
     */
    public static Builder showProgressNotification(int fromId, String title, String text, int progress) {

        // Makes a fresh Builder on each call, unlike showChatNotification. The Builder is returned
        // after posting, so the caller can change it and post again under the same fromId.
        Builder ongoingBuilder = new Builder(ApplicationBase.instance);
        ongoingBuilder.setSmallIcon(R.drawable.notify_icon);
        ongoingBuilder.setContentTitle(title);
        ongoingBuilder.setContentText(text);
        ongoingBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
            2131234979));
        // Progress appears as content-info text, so 45 becomes "45%"; no progress bar is set here,
        // unlike showDownloadNotification.
        ongoingBuilder.setContentInfo(progress + "%");
        ongoingBuilder.setWhen(System.currentTimeMillis());
        
        Intent targetIntent = new Intent(ApplicationBase.instance, MainTabActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every progress notification shares one
        // PendingIntent to MainTabActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(ApplicationBase.instance,
            0,
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        ongoingBuilder.setContentIntent(contentIntent);
        ongoingBuilder.setOngoing(true);
        ongoingBuilder.setAutoCancel(false);
        ongoingBuilder.setLights(0xff0000, 200, 200);

        NotificationManager mNManager = (NotificationManager) ApplicationBase.instance
            .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = ongoingBuilder.build();
        // Assigning defaults replaces any default flags the builder set, leaving only
        // DEFAULT_LIGHTS.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.notify_icon_small;
        mNManager.notify(fromId, notification);
        
        return ongoingBuilder;
    }

    public static Builder showDownloadNotification(int fromId, String title, String text, int progress) {
        // One fixed channel id is shared by every download notification. The channel is created on
        // each call, with no sound and no vibration pattern, before notify posts to it.
        final String channelId = "download_common_channel";

        Builder ongoingBuilder = new Builder(ApplicationBase.instance, channelId);
        ongoingBuilder.setSmallIcon(R.drawable.notify_icon);
        ongoingBuilder.setContentTitle(title);
        ongoingBuilder.setContentText(text);
        // A determinate bar out of 100, so progress is read as a percentage; for example, 60 fills
        // 60 of 100.
        ongoingBuilder.setProgress(100, progress, false);
        Intent targetIntent = new Intent();
        // A tap sends a broadcast with the apkDownloadClick action instead of opening an activity,
        // and each call gets a new request code.
        targetIntent.setAction(BroadcastActions.apkDownloadClick);
        PendingIntent contentIntent = PendingIntent.getBroadcast(ApplicationBase.instance,
            requestCodeCounter.getAndIncrement(),
            targetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        ongoingBuilder.setContentIntent(contentIntent);
        ongoingBuilder.setWhen(System.currentTimeMillis());

        ongoingBuilder.setOngoing(true);
        ongoingBuilder.setAutoCancel(false);
        ongoingBuilder.setLights(0xff0000, 200, 200);

        if (isHuaweiImPush()) {  // 华为消息类型
            ongoingBuilder.setCategory(getPushCategory("download"));
        }

        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, "版本更新", importance);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationManager mNManager = (NotificationManager) ApplicationBase.instance
            .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = ongoingBuilder.build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.notify_icon_small;
        // When the manager is null, nothing is posted, but the builder is still returned.
        if (mNManager != null) {
            mNManager.notify(fromId, notification);
        }

        return ongoingBuilder;
    }

    public static Builder buildNotification(int notifyResId, int dwId, String ticker, String text, int drawableLeft,
                                            PendingIntent pendingIntent, int unreadCount) {
        // Returns the Builder without posting it; the caller builds and notifies. Under
        // isHuaweiImPush, a current channel of chat_0x9 gets the sys category and any other
        // channel the im category.
        Builder builder = new Builder(ApplicationBase.instance, MessageNotifyManager.channelId);
        builder.setSmallIcon(R.drawable.notify_icon);

        builder.setContentTitle(ticker);

        builder.setContentText(text);

        Bitmap lagImg = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), notifyResId);
        builder.setLargeIcon(lagImg);

        builder.setContentInfo("");
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000, 200, 200);

        if (isHuaweiImPush()) {  // 华为消息类型
            // 系统默认社交分类
            if ("chat_0x9".equals(MessageNotifyManager.channelId)) {
                builder.setCategory(NotificationHelper.getPushCategory("sys"));
            } else {
                builder.setCategory(NotificationHelper.getPushCategory("im"));
            }
        }
        return builder;
    }

    public static Builder buildSimpleNotification(int notifyResId, String ticker,
                                String text, PendingIntent pendingIntent) {
        // Same as buildNotification, except that under isHuaweiImPush the category is always sys,
        // whatever the channel.
        Builder builder = new Builder(ApplicationBase.instance, MessageNotifyManager.channelId);
        builder.setSmallIcon(R.drawable.notify_icon);

        builder.setContentTitle(ticker);

        builder.setContentText(text);

        Bitmap lagImg = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), notifyResId);
        builder.setLargeIcon(lagImg);

        builder.setContentInfo("");
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setLights(0xff0000, 200, 200);

        if (isHuaweiImPush()) {  // 华为消息类型
            builder.setCategory(NotificationHelper.getPushCategory("sys"));
        }
        return builder;
    }

    private static void startForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starts only while the app is in the foreground. isRunning is set before the start
            // request so that stopBackgroundService can stop the service later.
            if (ActivityStack.getInstance().isAppForeground()) {
                BackgroundNotificationService.isRunning = true;
                Intent serviceIntent = new Intent(ApplicationBase.instance, BackgroundNotificationService.class);
                ApplicationBase.instance.startForegroundService(serviceIntent);
            }
        }
    }

    /* The names the settings and notify code call (api helper). */
    /** Whether the user allows this app's notifications. */
    public static boolean isNotificationEnabled() {
        return androidx.core.app.NotificationManagerCompat.from(ApplicationBase.instance).areNotificationsEnabled();
    }

    /** On vivo all local chat channels show as the one news channel ("消息通知"), as createChatChannels names them. */
    public static boolean isShowNewsChannel() {
        return isVivo();
    }

    /** The local chat channels of the stored version exist. */
    public static boolean isChannelUpdated() {
        // Below Android 8.0 there are no channels, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // Checks only the first of the four local chat channels, built from the current
        // getChannelVersion value; for example, version "4" looks for chat_local_0x1_4_v_0x_5.
        return getNotificationManager(ApplicationBase.instance)
                .getNotificationChannel("chat_local_0x1_" + getChannelVersion() + "_v_0x_5") != null;
    }

    public static String getDefaultChannelVersion() {
        return getChannelVersion();
    }

    public static void setDefaultChannelVersion(String version) {
        saveChannelVersion(version);
    }

    public static void deleteChannels(Context context) {
        deleteChatChannels(context);
    }

    /** With the app's own notification channels the channel carries the sound, so none is played beside it. */
    public static boolean isUnifiedChannel() {
        return isCustomNotificationEnabled();
    }

    /** A silent message goes to the quiet chat_0x9 channel. */
    public static boolean needSilentChannel() {
        return true;
    }

    public static boolean needMuteChannel() {
        return needSilentChannel();
    }

    public static void cancel(int notificationId) {
        cancelNotification(notificationId);
    }

    public static void clearNotifications() {
        cancelAllNotifications();
    }

    public static Builder createBuilder(int notifyResId, int dwId, String ticker, String text, int drawableLeft,
                                        PendingIntent pendingIntent, int unreadCount) {
        return buildNotification(notifyResId, dwId, ticker, text, drawableLeft, pendingIntent, unreadCount);
    }
}
