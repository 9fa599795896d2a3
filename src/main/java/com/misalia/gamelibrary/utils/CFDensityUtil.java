package com.misalia.gamelibrary.utils;

import android.content.Context;

/**
 * 游戏 SDK 的尺寸换算
 */
public class CFDensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 半屏游戏窗口的高度：屏幕高度的一半 */
    public static int getHalfWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 2;
    }
}
