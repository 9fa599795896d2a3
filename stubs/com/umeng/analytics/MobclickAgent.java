// Stand-in for Umeng analytics (an analytics service: it accepts calls and does nothing).
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Object a0, String a1) {  // GEN: MobclickAgent.onEvent(ApplicationBase.instance, "Regist_Button");
    }

    public static void onEventObject(Object a0, String a1, java.util.Map a2) {  // GEN: MobclickAgent.onEventObject(ApplicationBase.instance, keys, map);
    }

    public static void onKillProcess(Object a0) {  // GEN: MobclickAgent.onKillProcess(ApplicationBase.ctx);
    }

    public static void onPause(android.content.Context a0) {  // GEN: MobclickAgent.onPause(context);
    }

    public static void onResume(android.content.Context a0) {  // GEN: MobclickAgent.onResume(context);
    }

    public static void reportError(Object a0, String a1) {  // GEN: MobclickAgent.reportError(ApplicationBase.ctx, errorCode);
    }

    public static Object setCatchUncaughtExceptions(boolean a0) {  // GEN: intentFilter.setPriority(Integer.MAX_VALUE);
        return null;
    }

    public static Object setDebugMode(boolean a0) {  // GEN: IntentFilter intentFilter = new IntentFilter();
        return null;
    }
}
