package com.rensavio.android.sdk.config;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 应用设置的读写（应用的默认 SharedPreferences，与 PreferenceManager2、PreferenceUtils 同一份）
 */
public class AppConfigHelper {

    public static String getString(String key, String defValue) {
        return PreferenceManager2.getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PreferenceManager2.getInstance().putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager2.getInstance().getBoolean(key, defValue);
    }
}
