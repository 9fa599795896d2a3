// Stand-in for Tencent X5 web view (a native browser core: the system web view is used).
package com.tencent.smtt.sdk;

import java.util.HashMap;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    public static void initTbsSettings(java.util.HashMap a0) {
    }
    public static Object initX5Environment(Object a0, Object a1) {
        return null;
    }
}
