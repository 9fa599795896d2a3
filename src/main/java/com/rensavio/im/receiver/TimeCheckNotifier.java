/*
 * Runs one repeating timer on the main thread that sends 0 to every registered Observer<Integer>
 * each interval. observeTimeCheckNotification is the entry point: registering starts the timer if
 * none is pending, and unregistering the last observer removes it. The interval comes from a
 * stored seconds value, read whenever a new TimeCheckTask is built.
 */
package com.rensavio.im.receiver;

import android.os.Handler;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理音视频模块状态事件订阅
 * 【注册和反注册Observer】
 */

public class TimeCheckNotifier {

    // 数据
    private List<Observer<Integer>> observers; // 观察者
    /**
     * Gains an entry only when empty, so it holds at most the one task whose posts
     * stopAllTimeChecks must cancel.
     */
    private List<TimeCheckTask> timeCheckTasks;
    private int intervalMs; // 定时器间隔
    private Handler handler; // 主线程handler

    public TimeCheckNotifier() {
        observers = new ArrayList<>(1);
        timeCheckTasks = new ArrayList<>();
        // Placeholder until a TimeCheckTask is built, whose constructor overwrites it before the
        // first post.
        intervalMs = 6000;
        // Tasks run on the main looper, so observers are always notified on the main thread.
        // RensaVioIMManager.getContext() must be ready before the first getInstance.
        handler = new Handler(RensaVioIMManager.getContext().getMainLooper());
    }

    public static TimeCheckNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动新的定时任务
     */
    private void startTimeCheck() {
        // Only one self-repeating task runs at a time. Each tick notifies every observer.
        if (!timeCheckTasks.isEmpty()) {
            return;
        }
        TimeCheckTask newTask = new TimeCheckTask();
        timeCheckTasks.add(newTask);
        handler.postDelayed(newTask, intervalMs);
    }

    /**
     * 通知所有的 Observer
     *
     * @param observers 观察者列表
     * @param t         Observer的参数对象
     */
    private <T> void notifyObservers(List<Observer<T>> observers, T t) {
        if (observers == null || observers.isEmpty()) {
            return;
        }

        // Iterating a copy lets an observer register or unregister inside onEvent without a
        // ConcurrentModificationException.
        List<Observer<T>> observerList = new ArrayList<>(observers.size());
        observerList.addAll(observers);
        for (Observer<T> observer : observerList) {
            observer.onEvent(t);
        }
    }

    private <T> void updateObserverList(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observers == null || observer == null) {
            return;
        }

        // Duplicates are kept: an observer registered twice gets two events per tick and needs two
        // unregister calls.
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private void stopAllTimeChecks() {
        Logger.debugTagged("AVChatTimeCheckObserver", "remove all timecheck");
        if (CollectionUtils.isNotEmpty(timeCheckTasks)) {
            for (TimeCheckTask task : timeCheckTasks) {
                handler.removeCallbacks(task);
            }
        }
        timeCheckTasks.clear();
    }

    public void observeTimeCheckNotification(Observer<Integer> observer, boolean register) {
        Logger.debugTagged("AVChatTimeCheckObserver", "observeTimeCheckNotification->" + observer + "#" + register);
        updateObserverList(observers, observer, register);

        // Registering always calls startTimeCheck, which ignores the call while a task is pending.
        if (register) {
            startTimeCheck();
        } else {
            // Tasks are stopped only once no observer remains registered.
            if (observers.isEmpty()) {
                stopAllTimeChecks();
            }
        }
    }

    /**
     * 类描述：定时器任务
     */
    private class TimeCheckTask implements Runnable {

        TimeCheckTask() {
            // The stored value is in seconds: "10" gives 10000 ms, while a non-numeric string
            // makes parseInt throw here, before startTimeCheck adds or posts the task.
            String refreshTime = PreferenceManager2.getInstance().getString("im_KEY_TALK_REFRESH_TIME", "6");
            Logger.debugTagged("AVChatTimeCheckObserver", "notify api 调用 " + "time: " + refreshTime);
            intervalMs = Integer.parseInt(refreshTime) * 1000;
        }

        @Override
        public void run() {
            Logger.debugTagged("AVChatTimeCheckObserver", "notify api 调用 ");
            notifyObservers(observers, 0);
            // Posting after notifying makes each wait start once all observers have returned.
            handler.postDelayed(this, intervalMs);
        }
    }

    /**
     * 在第一次用的时候再加载
     * Holder instance
     */
    private static class InstanceHolder {
        public final static TimeCheckNotifier INSTANCE = new TimeCheckNotifier();
    }
}
