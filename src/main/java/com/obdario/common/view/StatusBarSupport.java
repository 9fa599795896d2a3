package com.obdario.common.view;

import android.os.Build;

/**
 * 系统是否支持沉浸式（透明）状态栏
 */
public class StatusBarSupport {

    public static boolean isImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
