package com.rensavio.android.sdk.helper;

import com.obdario.network.api.NetworkUtils;

/**
 * The connectivity checks of {@link NetworkUtils} under the name some callers use.
 */
public class NetUtil extends NetworkUtils {
}
