// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public enum NERtcVideoMirrorMode {
        VIDEO_MIRROR_MODE_DISABLED, VIDEO_MIRROR_MODE_ENABLED
    }

    public enum NERtcVideoOutputOrientationMode {
        VIDEO_OUTPUT_ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public String bitrate;

    public String degradationPrefer;

    public String frameRate;

    public String height;

    public String mirrorMode;

    public String orientationMode;

    public String width;
}
