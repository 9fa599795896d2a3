package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/**
 * Whether a context can still show UI: null, or an activity that is finishing or destroyed,
 * counts as destroyed ({@link DeviceHelper#isContextDestroyed}).
 */
public class ContextUtils {

    public static boolean isContextDestroyed(Context context) {
        return DeviceHelper.isContextDestroyed(context);
    }

    public static boolean isDestroyed(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isContextDestroyed(context);
    }

    public static boolean isInvalid(Context context) {
        return isContextDestroyed(context);
    }
}
