package com.obdario.network.util;

import com.obdario.network.api.NetworkUtils;

/**
 * The helpers of {@link NetworkUtils}, under the name some callers use.
 */
public class NetworkUtil extends NetworkUtils {
}
