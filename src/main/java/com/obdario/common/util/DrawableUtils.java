package com.obdario.common.util;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.AppContextHolder;

/**
 * 按资源 id 取应用的文字与颜色
 */
public class DrawableUtils {

    public static String getString(int resId) {
        return AppContextHolder.appContext.getString(resId);
    }

    public static String getStringValue(int resId) {
        return getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContextHolder.appContext, resId);
    }
}
