package com.obdario.control.init;

import android.app.Application;
import android.content.Context;

import com.obdario.BuildConfig;

/**
 * 保存 Application 对象与调试标志，供不便拿到 Context 的地方使用
 */
public class AppContextHolder {
    public static Application application;
    public static Context appContext;
    public static Context context;
    /** 调试包时为 true */
    public static boolean debug = BuildConfig.DEBUG;
    public static boolean debugMode = BuildConfig.DEBUG;

    /** ApplicationBase.onCreate 中调用 */
    public static void init(Application app) {
        application = app;
        appContext = app;
        context = app;
    }
}
