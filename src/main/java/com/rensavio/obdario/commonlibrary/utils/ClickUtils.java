package com.rensavio.obdario.commonlibrary.utils;

import android.os.Looper;

/**
 * 防重复点击: isFastClick() is true when the previous click came less than 500 ms before (or the
 * interval given), so the caller ignores it.
 */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** The current thread's name and id, for logs. */
    public static String getThreadInfo() {
        Thread t = Thread.currentThread();
        return t.getName() + "(" + t.getId() + ")";
    }

    public static String currentThreadName() {
        return Thread.currentThread().getName();
    }

    public static String getMainThreadName() {
        return Looper.getMainLooper().getThread().getName();
    }

    private static java.util.concurrent.ExecutorService executor;

    /** A shared background executor for downloads and other short jobs. */
    public static synchronized java.util.concurrent.ExecutorService getExecutor() {
        if (executor == null) {
            executor = java.util.concurrent.Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static long getThreadId() {
        return Thread.currentThread().getId();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
