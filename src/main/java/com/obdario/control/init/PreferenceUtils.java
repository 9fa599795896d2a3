package com.obdario.control.init;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 的读写工具，各页面通过静态方法按 key 存取配置
 */
public class PreferenceUtils {

    private static final String VIDEO_PATH_PREFIX = "video_path_";
    private static final String AUDIO_PATH_PREFIX = "audio_path_";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.instance);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    public static void putStrings(String key1, String value1, String key2, String value2) {
        prefs().edit().putString(key1, value1).putString(key2, value2).apply();
    }

    public static void saveStrings(String key1, String value1, String key2, String value2) {
        putStrings(key1, value1, key2, value2);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        putInt(key, value);
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static void putInts(String key1, int value1, String key2, int value2) {
        prefs().edit().putInt(key1, value1).putInt(key2, value2).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getValue(String key) {
        return getString(key, "");
    }

    public static String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getStringValue(String key) {
        return getString(key, "");
    }

    public static void putValue(String key, String value) {
        putString(key, value);
    }

    public static void putValue(String key, int value) {
        putInt(key, value);
    }

    public static void setValue(String key, String value) {
        putString(key, value);
    }

    public static String getPref(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getPreference(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putPref(String key, String value) {
        putString(key, value);
    }

    public static void savePref(String key, String value) {
        putString(key, value);
    }

    /** 动态视频的本地缓存路径，按动态 id 保存 */
    public static void saveVideoPath(String blogId, String path) {
        putString(VIDEO_PATH_PREFIX + blogId, path);
    }

    public static String getVideoPath(String blogId) {
        return getString(VIDEO_PATH_PREFIX + blogId, "");
    }

    /** 动态语音的本地缓存路径，按动态 id 保存 */
    public static void saveAudioPath(String blogId, String path) {
        putString(AUDIO_PATH_PREFIX + blogId, path);
    }

    public static String getAudioPath(String blogId) {
        return getString(AUDIO_PATH_PREFIX + blogId, "");
    }
}
