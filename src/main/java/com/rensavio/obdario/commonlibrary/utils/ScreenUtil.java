package com.rensavio.obdario.commonlibrary.utils;

import android.util.DisplayMetrics;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * dp conversions (those of DensityUtils), the screen width without a Context, and the scales a
 * dialog adapts to: the app's font scale and the system's display size scale.
 */
public class ScreenUtil extends DensityUtils {

    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    /** The screen width in px, read through the app's context. */
    public static int getScreenWidth() {
        return getScreenWidth(SdkConfig.AppContext);
    }

    /** The app's font size setting (1 is normal). */
    public float getFontScale() {
        return ViewHelper.getInstance().getFontScale();
    }

    /** The system's display size setting against the device's own density (1 is normal). */
    public float getDisplayScale() {
        DisplayMetrics metrics = SdkConfig.AppContext.getResources().getDisplayMetrics();
        return (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
    }
}
