package com.obdario.common.view;

import android.os.Build;

/**
 * 页面窗口设置的系统版本判断：常亮屏幕、透明状态栏
 */
public class ActivityConfigUtils {

    /** Keeping the screen on through the window flag (API 11 and up). */
    public static boolean shouldKeepScreenOn() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isKeepScreenOnEnabled() {
        return shouldKeepScreenOn();
    }

    public static boolean isKeepScreenOn() {
        return shouldKeepScreenOn();
    }

    /** The translucent status bar flag exists from API 19 (KitKat). */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean needClearTranslucentStatus() {
        return supportsTranslucentStatus();
    }
}
