package com.rensavio.android.sdk.utils;

import com.obdario.control.init.PreferenceUtils;

/**
 * The config values kept on the phone (such as "nearlist_1114", saved when the config is fetched)
 * under the name some screens use: the same preferences and calls as PreferenceUtils.
 */
public class AppConfigHelper extends PreferenceUtils {
}
