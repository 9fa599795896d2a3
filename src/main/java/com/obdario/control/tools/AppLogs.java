package com.obdario.control.tools;

import android.util.Log;

/**
 * 应用日志: writes to logcat. Messages go out under the given tag, or "AppLogs" where the caller
 * gives none; exceptions are written with their stack trace.
 */
public class AppLogs {
    private static final String TAG = "AppLogs";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, msg == null ? "null" : msg);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void log(Throwable e) {
        printException(e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void printException(String tag, Throwable e) {
        Log.e(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(e), e);
    }

    public static void PrintException(Throwable e) {
        printException(e);
    }

    public static void logException(Throwable e) {
        printException(e);
    }

    public static void printLog(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void printLog(String msg) {
        log(msg);
    }

    public static void PrintLog(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void PrintLog(String msg) {
        log(msg);
    }

    public static void PrintRensavioLog(String msg) {
        log(msg);
    }

    public static void toDebugPrint(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(Throwable e) {
        printException(e);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void a(String msg) {
        info(msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(Throwable e) {
        printException(e);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(Throwable e) {
        printException(e);
    }

    public static void b(Throwable e) {
        printException(e);
    }

    public static void c(int priority, String tag, String msg) {
        log(priority, tag, msg);
    }

    public static void f(String msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void g(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }
}
