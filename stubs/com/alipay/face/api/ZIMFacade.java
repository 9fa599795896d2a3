// Stand-in for Alipay face verification (an outside service: it verifies no one).
package com.alipay.face.api;

import android.app.Activity;

public class ZIMFacade {
    public static String getMetaInfos(android.app.Activity a0) {
        return "";
    }

    public static void install(android.app.Activity a0) {
    }

    public void setCustomUIConfig(int a0, String a1) {
    }

    public Object verify(String a0, boolean a1, Object a2, ZIMCallback a3) {
        return null;
    }
}
