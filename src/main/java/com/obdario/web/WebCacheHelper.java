package com.obdario.web;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.AppTool;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import java.io.File;

/**
 * 网页缓存：新版本第一次启动时清掉 WebView 缓存，让 H5 页面按新版本重新加载
 */
public class WebCacheHelper {

    private static final String KEY_CLEARED_VERSION = "common_KEY_WEB_CACHE_CLEARED_VERSION";
    /** The folders in the app's cache where WebView keeps its HTTP cache. */
    private static final String[] CACHE_DIRS = {"WebView", "org.chromium.android_webview"};

    /** True when the web cache has not been cleared since this version was installed. */
    public static boolean needClear() {
        return PreferenceManager2.getInstance().getInt(KEY_CLEARED_VERSION, 0) != AppTool.getVersionCode();
    }

    public static void clear() {
        Context context = ApplicationBase.appContext;
        for (String name : CACHE_DIRS) {
            delete(new File(context.getCacheDir(), name));
        }
        PreferenceManager2.getInstance().putInt(KEY_CLEARED_VERSION, AppTool.getVersionCode());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
