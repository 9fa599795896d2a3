package com.rensavio.android.sdk.utils;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * Static reads and writes of the app's settings ({@link PreferenceManager2}, the default
 * SharedPreferences), under the name the login and password screens use.
 */
public class PreferenceHelper {

    public static String getString(String key, String defValue) {
        return PreferenceManager2.getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PreferenceManager2.getInstance().putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceManager2.getInstance().putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceManager2.getInstance().getInt(key, defValue);
    }
}
