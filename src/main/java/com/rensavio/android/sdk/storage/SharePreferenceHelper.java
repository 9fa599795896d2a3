package com.rensavio.android.sdk.storage;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * Static reads of the app's settings ({@link PreferenceManager2}), under the name some callers use.
 */
public class SharePreferenceHelper {

    public static String getString(String key, String defValue) {
        return PreferenceManager2.getInstance().getString(key, defValue);
    }
}
