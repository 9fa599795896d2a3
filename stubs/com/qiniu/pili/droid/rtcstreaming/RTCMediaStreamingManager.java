// Stand-in for Qiniu RTC streaming (a real-time service: it streams nothing).
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;

public class RTCMediaStreamingManager {
    /** Loads nothing: there is no streaming engine here. */
    public static void init(Context context, int flags) {
    }

    public static void deinit() {
    }
}
