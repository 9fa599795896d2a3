// Stand-in for Umeng analytics (an analytics service: it accepts calls and does nothing).
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Object a0, String a1) {
    }

    public static void onEventObject(Object a0, String a1, java.util.Map a2) {
    }

    public static void onKillProcess(Object a0) {
    }

    public static void onPause(android.content.Context a0) {
    }

    public static void onResume(android.content.Context a0) {
    }

    public static void reportError(Object a0, String a1) {
    }

    public static Object setCatchUncaughtExceptions(boolean a0) {
        return null;
    }

    public static Object setDebugMode(boolean a0) {
        return null;
    }
}
