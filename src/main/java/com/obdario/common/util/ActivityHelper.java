package com.obdario.common.util;

import android.app.Activity;

/**
 * Screen helpers; StatusBarUtils is the status bar helper
 * ({@link com.obdario.common.util.statusbar.StatusBarUtils}) under the name ActivityHelper.StatusBarUtils.
 */
public class ActivityHelper {

    public static class StatusBarUtils extends com.obdario.common.util.statusbar.StatusBarUtils {
    }

    public static void applyImmersive(Activity activity) {
        StatusBarUtils.setTransparentStatusBar(activity);
    }
}
