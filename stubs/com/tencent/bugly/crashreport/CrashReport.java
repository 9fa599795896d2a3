// Stand-in for Tencent Bugly (a crash reporting service: it accepts calls and does nothing).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static class CrashHandleCallback {
        public synchronized java.util.Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setEnableCatchAnrTrace(boolean enableCatchAnrTrace) {
        }

        public void setAppReportDelay(long appReportDelay) {
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
        }
    }

    public static void postCatchedException(Throwable a0) {
    }

    public static Object putUserData(android.content.Context a0, String a1, String a2) {
        return null;
    }

    public static Object setDeviceId(Object a0, String a1) {
        return null;
    }

    public static Object setDeviceModel(Object a0, String a1) {
        return null;
    }

    public static void setUserId(Object a0, String a1) {
    }

    public static Object setUserId(String a0) {
        return null;
    }

    public static void setUserSceneTag(Object a0, int a1) {
    }
    public static void initCrashReport(android.content.Context a0, String a1, boolean a2, Object a3) {
    }
}
