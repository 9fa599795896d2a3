package com.obdario.common.util;

import android.content.res.Resources;
import android.widget.TextView;

/**
 * CommonUtils with the names some views use: the new-item count badge and the screen width.
 */
public class CommonUtil extends CommonUtils {

    /**
     * Shows the count on the badge ("99+" above 99); zero or less hides it.
     */
    public static void showNewCount(TextView countView, int count) {
        setBadgeCount(countView, count);
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getDisplayWidth();
    }
}
