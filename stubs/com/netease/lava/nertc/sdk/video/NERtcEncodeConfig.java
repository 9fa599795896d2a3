// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcEncodeConfig {
    public enum NERtcDegradationPreference {
        DEGRADATION_DEFAULT
    }

    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_10, FRAME_RATE_FPS_15, FRAME_RATE_FPS_24, FRAME_RATE_FPS_30, FRAME_RATE_FPS_7, FRAME_RATE_FPS_DEFAULT
    }

}
