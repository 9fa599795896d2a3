/*
 * Caches screen width, height and density in static fields read from the application context, and
 * converts dp values to pixels with that density. ensureScreenMetrics fills the cache only while
 * either dimension is zero or negative. Until initScreenMetrics runs, density stays 1 and both
 * conversions return their input unchanged.
 */
package com.obdario.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obdario.control.init.AppContextHolder;
import com.obdario.control.util.ImageSize2;

/**
 * 屏幕相关
 */

public class ScreenUtil {
    /**
     * These are shared instances, so changing a field on one changes it for every view that
     * received it.
     */
    public static ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    public static ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    public static int screenWidth;

    public static int screenHeight;

    public static float density = 1;

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        // At density 1 the value is just truncated. Otherwise 0.2 is added before truncating: for
        // example, 10 dp at density 2.75 gives 27.5 + 0.2 = 27.7, which becomes 27.
        if (density == 1) {
            return (int) dp;
        }
        return (int)(dp * density + 0.2f);
    }

    public static int scalePx(int px) {
        if (density == 1) {
            return px;
        }
        // Same formula as dpToPx, applied to an int pixel count.
        return (int) (px * density + 0.2f);
    }

    /**
     * 获取宽高
     */
    public static ImageSize2 screenSize() {
        // Reads the live display metrics on every call rather than the cached fields.
        return new ImageSize2(AppContextHolder.appContext.getResources().getDisplayMetrics().widthPixels,
                AppContextHolder.appContext.getResources().getDisplayMetrics().heightPixels);
    }

    public static void ensureScreenMetrics() {
        if (screenWidth <= 0 || screenHeight <= 0) {
            initScreenMetrics(AppContextHolder.appContext);
        }
    }

    /**
     * 传入的 context 未使用，始终读取应用上下文的显示参数
     */
    public static void initScreenMetrics(Context context) {
        DisplayMetrics displayMetrics = AppContextHolder.appContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
    }
}
