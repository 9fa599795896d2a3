package com.rensavio.android.sdk.app.config;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * SDK 全局配置: the application context and the debug and log switches, set at start by the
 * application and the common module.
 */
public class SdkConfig {
    /** The application, set by the application class when it is created. */
    @SuppressLint("StaticFieldLeak")
    public static Context AppContext;
    /** The context the common module was started with (the application). */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /** Debug build switches: all off in a release. */
    public static boolean debug = false;
    public static boolean debugMode = false;
    public static boolean isDebug = false;
    public static boolean debugEnabled = false;
    /** Whether the SDK's extra behaviours (request retries, web debugging) are on. */
    public static boolean enabled = false;
    /** Whether the IM SDK writes its log. */
    public static boolean logEnabled = false;

    /** The logcat tag of the SDK's logs. */
    public static String tag = "RensaVioLog";
    /** The folder the logs are written to, ending in '/'. */
    public static String logDir = "";
}
