// Stand-in for Qiniu RTC streaming (a real-time service: it streams nothing).
package com.qiniu.pili.droid.rtcstreaming;

public class RTCMediaStreamingManager {
    public static void deinit() {
    }
}
