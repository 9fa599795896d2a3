// Stand-in for the ixintui push SDK (a push service: it accepts calls and does nothing).
package com.ixintui.pushsdk;

import android.content.Context;

public class PushSdkApi {
    public static void isSuspended(android.content.Context a0) {
    }

    public static void suspendPush(android.content.Context a0) {
    }
}
