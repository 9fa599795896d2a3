// Stand-in for Tencent Bugly (a crash reporting service: it accepts calls and does nothing).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public interface CrashHandleCallback {
    }

    public static class UserStrategy {
    }

    public static void postCatchedException(Throwable a0) {  // GEN: CrashReport.postCatchedException(throwable);
    }

    public static Object putUserData(android.content.Context a0, String a1, String a2) {  // GEN: }
        return null;
    }

    public static Object setDeviceId(Object a0, String a1) {  // GEN: MobclickAgent.setCatchUncaughtExceptions(false);
        return null;
    }

    public static Object setDeviceModel(Object a0, String a1) {  // GEN: 
        return null;
    }

    public static void setUserId(Object a0, String a1) {  // GEN: CrashReport.setUserId(ApplicationBase.instance, userid);
    }

    public static Object setUserId(String a0) {  // GEN: String channel = ChannelReader.getChannel(this,"");
        return null;
    }

    public static void setUserSceneTag(Object a0, int a1) {  // GEN: CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
    }
    public static void initCrashReport(android.content.Context a0, String a1, boolean a2, Object a3) {  // GEN: CrashReport.initCrashReport(context, "", AppContextHolder.debug, strategy);
    }
}
