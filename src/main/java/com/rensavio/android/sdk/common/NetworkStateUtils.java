package com.rensavio.android.sdk.common;

import com.obdario.network.api.NetworkUtils;

/**
 * The connectivity checks of {@link NetworkUtils} under the name some callers use.
 */
public class NetworkStateUtils extends NetworkUtils {

    /** The same as isNetworkAvailable(context). */
    public static boolean isAvailable(android.content.Context context) {
        return isNetworkAvailable(context);
    }
}
