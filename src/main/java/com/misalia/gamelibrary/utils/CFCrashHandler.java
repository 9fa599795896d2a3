package com.misalia.gamelibrary.utils;

import android.content.Context;
import android.util.Log;

import com.misalia.NoOpSdkResultCallback;
import com.misalia.gamelibrary.GameSdkInternal;

/**
 * 未捕获异常处理：把崩溃堆栈上报给游戏服务端，再交给原来的处理器
 */
public class CFCrashHandler implements Thread.UncaughtExceptionHandler {

    private static CFCrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    private CFCrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CFCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CFCrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CFL.error("CFGame_CFCrashHandler", Log.getStackTraceString(throwable));
        GameSdkInternal.reportError(Log.getStackTraceString(throwable), new NoOpSdkResultCallback());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
