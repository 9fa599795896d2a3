package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.os.Build;

/**
 * 屏幕方向: Android 8.0 (API 26) throws when a translucent or floating activity asks for a fixed
 * orientation. Such activities call fixOrientation before super.onCreate, which clears the fixed
 * orientation there, and skip later orientation requests (shouldSkipOrientation). Other
 * activities keep portrait.
 */
public class OrientationUtil {

    /** Whether the activity's theme makes it translucent or floating. */
    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating,
                android.R.attr.windowSwipeToDismiss});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false)
                    || (!ta.hasValue(0) && ta.getBoolean(2, false));
        } finally {
            ta.recycle();
        }
    }

    /** True on Android 8.0 for a translucent or floating activity. */
    public static boolean shouldSkipOrientation(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    public static boolean shouldIgnoreOrientation(Activity activity) {
        return shouldSkipOrientation(activity);
    }

    public static boolean isOrientationLocked(Activity activity) {
        return shouldSkipOrientation(activity);
    }

    /**
     * Before super.onCreate: clears the fixed orientation where Android 8.0 would throw for it.
     */
    public static void fixOrientation(Activity activity) {
        if (shouldSkipOrientation(activity)) {
            try {
                java.lang.reflect.Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo info = (ActivityInfo) field.get(activity);
                if (info != null) {
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void adjustOrientation(Activity activity) {
        fixOrientation(activity);
    }

    public static void applyOrientation(Activity activity) {
        fixOrientation(activity);
    }

    /** Keeps the activity in portrait, unless Android 8.0 forbids it for this activity. */
    public static void lockOrientation(Activity activity) {
        if (shouldSkipOrientation(activity)) {
            fixOrientation(activity);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void applyPortraitLock(Activity activity) {
        lockOrientation(activity);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The mounting orientation in degrees of the camera with this id, 0 when unknown. */
    public static int getOrientation(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (Exception e) {
            return 0;
        }
    }
}
