package com.rensavio.obdario.commonlibrary.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * 键值存储: the app's default SharedPreferences, plus named tables (one SharedPreferences file
 * each) for the methods that take a table name. Missing keys give the default passed, or "", 0
 * and false.
 */
public class PreferenceManager2 {
    private static volatile PreferenceManager2 instance;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PreferenceManager2 getInstance() {
        if (instance == null) {
            synchronized (PreferenceManager2.class) {
                if (instance == null) {
                    instance = new PreferenceManager2();
                }
            }
        }
        return instance;
    }

    public static PreferenceManager2 f() {
        return getInstance();
    }

    private static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private SharedPreferences table(String table) {
        return context().getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    // ---- strings ----

    public String getString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        if (value != null && !(value instanceof String)) {   // a flag put with putInt (the search's key_is_search_), read as its text (nearlist's is_search)
            return String.valueOf(value);
        }
        return prefs().getString(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getStringWithDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getValueOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public String readString(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getStringOrNull(String key) {
        return getString(key, null);
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getStoredValue(String key) {
        return getString(key);
    }

    public String readString(String key) {
        return getString(key);
    }

    public String q(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void putStringValue(String key, String value) {
        putString(key, value);
    }

    public void putFlag(String key, String value) {
        putString(key, value);
    }

    public void putSetting(String key, String value) {
        putString(key, value);
    }

    public void putSecretString(String key, String value) {
        putString(key, value);
    }

    public void E(String key, String value) {
        putString(key, value);
    }

    /**
     * Stores the value by its type: Boolean, Integer, Long and Float as themselves, anything
     * else as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    // ---- booleans, ints, longs ----

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putBooleanImmediate(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof String) {   // a count kept as its text (put with a String, as VisitorNewCountTask does)
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return prefs().getInt(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defValue) {
        return getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void saveLong(String key, long value) {
        putLong(key, value);
    }

    /**
     * Removes the key, and empties the table of that name where there is one.
     */
    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
        table(key).edit().clear().apply();
    }

    // ---- named tables ----

    public String getString(String table, String key, String defValue) {
        return table(table).getString(key, defValue);
    }

    public String getStringFromFile(String table, String key, String defValue) {
        return getString(table, key, defValue);
    }

    public String getTableString(String table, String key, String defValue) {
        return getString(table, key, defValue);
    }

    public String getUserString(String table, String key, String defValue) {
        return getString(table, key, defValue);
    }

    public void putString(String table, String key, String value) {
        table(table).edit().putString(key, value).apply();
    }

    public void put(String table, String key, String value) {
        putString(table, key, value);
    }

    public void setUserValue(String table, String key, String value) {
        putString(table, key, value);
    }

    public long getLong(String table, String key, long defValue) {
        return table(table).getLong(key, defValue);
    }

    /**
     * Writes at once when commit is set, else in the background.
     */
    public void putLong(String table, String key, long value, boolean commit) {
        SharedPreferences.Editor editor = table(table).edit().putLong(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public Map<String, ?> getAll(String table) {
        return table(table).getAll();
    }
}
