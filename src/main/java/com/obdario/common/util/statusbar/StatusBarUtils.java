package com.obdario.common.util.statusbar;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;

/**
 * The status bar helpers of {@link BarHeightUtils}, under the name the screens use, with the
 * other names they call them by.
 */
public class StatusBarUtils extends BarHeightUtils {

    public static void setStatusBar(Activity activity, int colorRes, boolean darkText) {
        setStatusBarColor(activity, colorRes, darkText);
    }

    public static void setColor(Activity activity, int colorRes, boolean darkText) {
        setStatusBarColor(activity, colorRes, darkText);
    }

    public static void setStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyImmersive(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void init(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setup(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void apply(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTransparentStatusBar(activity);
    }

    public static void setStatusBarMode(Activity activity) {
        setTransparentStatusBar(activity);
    }
}
