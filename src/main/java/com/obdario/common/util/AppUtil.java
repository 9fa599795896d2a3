package com.obdario.common.util;

import android.content.Context;

import com.obdario.network.api.NetworkUtils;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;

/**
 * App-wide helpers; the shared ones are CommonUtils'.
 */
public class AppUtil extends CommonUtils {

    /** True when no activity of the app is started (ActivityStack counts them). */
    public static boolean isAppInBackground(Context context) {
        return ActivityStack.getInstance().isAppInBackground();
    }

    /** Whether a network connection is up. */
    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
