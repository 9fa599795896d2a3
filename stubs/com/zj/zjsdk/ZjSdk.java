// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk;

import android.content.Context;

import java.util.List;

public class ZjSdk {
    public interface ZjSdkInitListener {
    }

    public static void setPlats(java.util.List a0) {  // GEN: ZjSdk.setPlats(platforms);
    }
    public static Object init(android.content.Context a0, String a1, Object a2) {  // GEN: ZjSdk.init(context, zjAppId, new ZjSdk.ZjSdkInitListener() {
        return null;
    }
}
