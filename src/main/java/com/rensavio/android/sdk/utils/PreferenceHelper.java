package com.rensavio.android.sdk.utils;

import android.text.TextUtils;

import java.io.File;

import com.obdario.control.tools.LocalFileUtils;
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

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager2.getInstance().getBoolean(key, defValue);
    }

    /**
     * The writes above are applied as they are made (SharedPreferences.apply), so the old screens'
     * commit after a batch of writes has nothing left to save.
     */
    public static void commit() {
    }

    /** The same as commit(): the writes are already applied. */
    public static void flush() {
        commit();
    }

    /** Creates the empty file at path (a crop's output) unless it exists; whether it was created. */
    public static boolean createFile(String path) {
        return Boolean.TRUE.equals(LocalFileUtils.createFile(path));
    }

    /** The file at path (which need not exist). */
    public static File getFile(String path) {
        return new File(path);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
