// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {
    public static final String NERtcDegradationPreference = "NERtcDegradationPreference";

    public static final String NERtcVideoFrameRate = "NERtcVideoFrameRate";

    public static class NERtcVideoFrameRate {
    }
}
