// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(android.content.Context a0) {
        return false;
    }
}
