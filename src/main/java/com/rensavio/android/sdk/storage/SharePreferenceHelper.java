package com.rensavio.android.sdk.storage;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The app's settings ({@link PreferenceManager2}) under the name some callers use: static reads,
 * and the settings themselves through getInstance.
 */
public class SharePreferenceHelper {

    public static PreferenceManager2 getInstance() {
        return PreferenceManager2.getInstance();
    }

    public static String getString(String key, String defValue) {
        return PreferenceManager2.getInstance().getString(key, defValue);
    }
}
