// Stand-in for Umeng analytics (an analytics service: it accepts calls and does nothing).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(android.content.Context context, String appKey, String channel) {
    }

    public static void init(android.content.Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
