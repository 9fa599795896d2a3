/*
 * A static logging front that sends each message to up to two places: a registered LogListener,
 * which gets every listener-bound call whatever the debug setting, and Android logcat, which only
 * gets lines while debugEnabled is true. Most public methods funnel into logTagged or logWithLevel
 * for the listener and then call the matching Log method. error(String) and debug(String) skip the
 * listener and write to logcat under the fixed tag "RensaVioLog". A listener is set with
 * setListener or setLogWriter.
 */
package com.rensavio.android.sdk.utils.log;

import android.util.Log;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * 创建描述：日志工具
 */
public class Logger {

    /**
     * Read once from SdkConfig.debug when the class loads, so later changes to SdkConfig do not
     * reach it.
     */
    protected static boolean debugEnabled = SdkConfig.debug;
    /**
     * Only one listener is held; null means messages go to logcat alone.
     */
    private static LogListener listener;
    private static String tag = SdkConfig.tag;

    private static void dispatch(int type, String deviceId, String message, String deviceName) {
        if (listener != null) {
            listener.onLog(type, deviceId, message, deviceName);
        }
    }

    public static void logTagged(String tag, String msg) {
        logInternal(tag, "", msg);
    }

    /**
     * The listener gets its own fourth argument as the text: logTagged("Net", "ok") calls onLog(0,
     * "Net", "", "ok").
     */
    private static void logInternal(String deviceId, String message, String deviceName) {
        dispatch(0, deviceId, message, deviceName);
    }

    /**
     * The listener is called even when debugging is off. Logcat joins message and deviceName, for
     * example "scan======Cam1".
     */
    public static void logWithLevel(int type, String deviceId, String message, String deviceName) {
        dispatch(type, deviceId, message, deviceName);
        if (debugEnabled) {
            Log.d(deviceId, message + "======" + deviceName);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d("RensaVioLog", msg);
        }
    }

    public static void debugTagged(String tag, String msg) {
        logTagged(tag, msg);
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(String deviceId, String message, String deviceName) {
        logWithLevel(0, deviceId, message, deviceName);
    }

    public static void error(String msg) {
        if (debugEnabled) {
            Log.e("RensaVioLog", msg);
        }
    }

    public static void errorTagged(String tag, String msg) {
        logTagged(tag, msg);
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Only returned here; the fixed-tag methods log under "RensaVioLog", not this value.
     */
    public static String getTag() {
        return tag;
    }

    /**
     * Replaces any earlier listener instead of adding to it.
     */
    public static void setListener(LogListener listener) {
        Logger.listener = listener;
    }

    public static void warn(String tag, String msg) {
        logTagged(tag, msg);
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void setLogWriter(LogListener writer) {
        setListener(writer);
    }

    public static void d(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void dTagSimple(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void i(String tag, String msg) {
        logTagged(tag, msg);
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Logs under tag, the sub tag leading the text: "[subTag] msg".
     */
    public static void info(String tag, String subTag, String msg) {
        // For example, tag "Net", subTag "http" and msg "ok" log "[http] ok" under "Net".
        i(tag, "[" + subTag + "] " + msg);
    }

    public static void debugWithSubTag(String tag, String subTag, String msg) {
        debugTagged(tag, "[" + subTag + "] " + msg);
    }

    /** The level (the app's own scale) does not change where the text goes. */
    public static void debug(int level, String tag, String subTag, String msg) {
        debugWithSubTag(tag, subTag, msg);
    }

    public static void logDetail(String tag, String subTag, String msg) {
        debugWithSubTag(tag, subTag, msg);
    }

    /** The same as logDetail, under the name the story detail calls (module as the sub tag). */
    public static void logModule(String tag, String module, String msg) {
        logDetail(tag, module, msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static StringBuilder newBuilder(String prefix) {
        // A null prefix gives an empty builder rather than the text "null".
        return new StringBuilder(prefix == null ? "" : prefix);
    }

    /**
     * Appends text to the builder and logs the whole at the given logcat priority under tag.
     */
    public static void appendAndLog(StringBuilder builder, String text, int priority, String tag) {
        // The builder keeps what was appended, so repeated calls log the growing text: "A" plus
        // "B" logs "AB", then plus "C" logs "ABC".
        builder.append(text);
        logTagged(tag, builder.toString());
        if (debugEnabled) {
            // priority is an Android Log level such as Log.DEBUG.
            Log.println(priority, tag, builder.toString());
        }
    }

    public static void debugWithModule(String tag, String module, String msg) {
        debugWithSubTag(tag, module, msg);
    }

    public static void infoTagged(String tag, String msg) {
        i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        debugTagged(tag, msg);
    }

    /**
     * Unlike the three-argument log, this goes through debugTagged, so the listener gets an empty
     * message and msg last.
     */
    public static void log(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void log(int type, String deviceId, String message, String deviceName) {
        logWithLevel(type, deviceId, message, deviceName);
    }
}
