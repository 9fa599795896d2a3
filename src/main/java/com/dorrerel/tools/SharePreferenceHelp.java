package com.dorrerel.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 键值存储: reads and writes the app's default SharedPreferences. Missing keys give "", 0, false
 * or the default passed.
 */
public class SharePreferenceHelp {
    private static volatile SharePreferenceHelp instance;
    private final SharedPreferences prefs;

    private SharePreferenceHelp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    public static SharePreferenceHelp getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceHelp.class) {
                if (instance == null) {
                    instance = new SharePreferenceHelp(context);
                }
            }
        }
        return instance;
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /** Writes three string values at once. */
    public void setStringValue(String key1, String value1, String key2, String value2, String key3, String value3) {
        prefs.edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).commit();
    }

    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    /** Writes two int values at once. */
    public void setIntValue(String key1, int value1, String key2, int value2) {
        prefs.edit().putInt(key1, value1).putInt(key2, value2).commit();
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void setLongValueAsync(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBoolValue(String key) {
        return getBooleanValue(key);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
