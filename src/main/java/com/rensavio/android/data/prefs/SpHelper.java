/*
 * Reads and writes SharedPreferences, by default in the file named after the package name plus
 * "_preferences", with variants that name another file. Reads go straight to getSharedPreferences;
 * every write goes through saveValue, where the async flag picks apply over commit. The shared
 * instance is created lazily from SdkConfig.AppContext. That context must be set before the first
 * getInstance, since the constructor calls getPackageName on it.
 */
package com.rensavio.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * SharedPreferences帮助
 */
@Deprecated
public class SpHelper {
    private Context context;
    private static SpHelper instance;
    private String prefsName;

    public SpHelper() {
        this.context = SdkConfig.AppContext;
        // Example: a package named a.b gives the file a.b_preferences.
        this.prefsName = context.getPackageName() + "_preferences";
    }

    public static SpHelper getInstance() {
        if (null == instance) {
            synchronized (SpHelper.class) {
                if (null == instance) {
                    instance = new SpHelper();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean2(final String key, final boolean defaultValue) {
        return readBoolean(context, prefsName, key, defaultValue);
    }

    public String getString2(final String key) {
        // A missing key reads as an empty string.
        return readString(context, prefsName, key, "");
    }

    public String getStringWithDefault(final String key, final String defaultValue) {
        return readString(context, prefsName, key, defaultValue);
    }

    public String getStringFrom(final String prefsName, final String key, final String defaultValue) {
        return readString(context, prefsName, key, defaultValue);
    }


    public void putString(final String key, final String value) {
        saveValue(context, prefsName, key, value, false);
    }

    public void putStringIn(final String prefName, final String key, final String value) {
        saveValue(context, prefName, key, value, false);
    }

    /** The same as putStringIn (written with commit), under the name the nearby search calls. */
    public void putStringCommit(final String prefName, final String key, final String value) {
        // putStringIn passes async false, so this write is a synchronous commit.
        putStringIn(prefName, key, value);
    }

    public void putBoolean(final String key, final boolean value) {
        saveValue(context, prefsName, key, value, false);
    }

    public void putStringAsync(final String prefName, final String key, final String value) {
        saveValue(context, prefName, key, value, true);
    }

    /**
     * Each read fetches the SharedPreferences object by name; Android returns the same instance
     * per name within a process.
     */
    private boolean readBoolean(Context context, String prefName, String key, boolean _def) {
        SharedPreferences _prefs = this.getPrefs(context, prefName);
        return _prefs.getBoolean(key, _def);
    }

    private SharedPreferences getPrefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private String readString(Context context, String prefName, String key, String _def) {
        SharedPreferences _prefs = this.getPrefs(context, prefName);
        return _prefs.getString(key, _def);
    }

    // async: true 用 apply 异步写入，false 用 commit 同步写入
    private void saveValue(final Context context, final String prefName, final String key, final Object value, final boolean async) {
        try {
            // The NullPointerException is caught below, so a missing context makes the write
            // silently do nothing.
            if (context == null) {
                throw new NullPointerException("Context  不能为空");
            }
            SharedPreferences.Editor editor = this.getPrefs(context, prefName).edit();
            // A null value removes the key rather than storing null.
            if (value == null) {
                editor.remove(key);
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                return;
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                // Doubles are stored as floats via their string form: 0.25 becomes "0.25" and then
                // 0.25f. They must be read back with getFloat and may lose precision.
                editor.putFloat(key, Float.valueOf(value + ""));
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type clears the key first. The exception thrown next is swallowed by
                // the catch, so the caller sees neither an error nor a stored value.
                editor.remove(key);
                if (async) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                throw new IllegalAccessException("不支持的数据类型，建议转换成JSON 字符串或者 DB存储");
            }
            if (async) {
                editor.apply();
            } else {
                // commit's boolean result is ignored, and every exception in this method is
                // swallowed.
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
}
