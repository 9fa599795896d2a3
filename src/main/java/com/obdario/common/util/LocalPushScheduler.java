/*
 * Schedules local notifications for push entries that are still in the future. Each schedule call
 * cancels the earlier tasks and timer, starts a fresh Timer and queues one TimerTask per future
 * entry. When a task fires, it builds a notification on the main thread, and tapping it opens
 * AppTagActivity with the entry's tag. The singleton keeps the timer and task list between calls,
 * so each call replaces the previous schedule.
 */
package com.obdario.common.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.model.bean.LocalTimePushData;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.AppTagActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 定时本地推送
 */
public class LocalPushScheduler {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile LocalPushScheduler instance;

    private Timer timer;

    private List<TimerTask> tasks = new ArrayList<>();

    private LocalPushScheduler() {
    }

    /**
     * 取消任务
     */
    private void cancelAll() {
        for (TimerTask task : tasks) {
            if (task != null) {
                task.cancel();
            }
        }
        tasks.clear();
        // Cancelling the timer also ends its background thread, so schedule must create a new
        // Timer before adding tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 获得实例
     */
    public static LocalPushScheduler getInstance() {
        if (instance == null) {
            synchronized (LocalPushScheduler.class) {
                if (instance == null) {
                    instance = new LocalPushScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 显示本地通知栏提醒
     */
    private void showNotification(String content, String title, String tag) {
        MessageNotifyManager.getInstance().updateChannelId();
        Intent intent = new Intent(ApplicationBase.p, AppTagActivity.class);
        intent.putExtra("common_key_tag", StringUtils2.safe(tag));
        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT cannot overwrite an earlier notification's tag extra.
        int requestCode = Math.abs(UUID.randomUUID().hashCode());
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.p, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 2131234979: 通知栏小图标资源
        NotificationCompat.Builder builder = NotificationHelper.buildSimpleNotification(2131234979,
                StringUtils2.safe(title),
                StringUtils2.safe(content), pendingIntent);
        MessageNotifyManager.getInstance().notifyWithRandomId(builder.build());
    }

    /**
     * 执行任务列表，只为尚未到达时间的推送安排定时任务
     */
    public void schedule(List<LocalTimePushData> list) {
        cancelAll();
        timer = new Timer();
        long now = System.currentTimeMillis();
        if (ListUtils.isNotEmpty(list)) {
            for (LocalTimePushData pushData : list) {
                // The time is in seconds and becomes milliseconds here: "500" gives 500000.
                long time = StringUtil2.parseLongOrZero(pushData.getTime()) * 1000L;
                Message msg = Message.obtain();
                msg.obj = pushData;
                msg.what = 0;
                // Entries at or before now are skipped; with now at 400000 and time at 500000, the
                // task fires after 100000 ms.
                if (now < time) {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer thread posts to the main looper so the notification is
                            // built and shown on the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> showNotification(pushData.getContent(), pushData.getTitle(), pushData.getTag()));
                        }
                    };
                    tasks.add(task);
                    timer.schedule(task, time - now);
                }
            }
        }
    }
}
