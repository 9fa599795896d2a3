// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public static final String NERtcVideoMirrorMode = "NERtcVideoMirrorMode";

    public static final String NERtcVideoOutputOrientationMode = "NERtcVideoOutputOrientationMode";

    public String bitrate;

    public String degradationPrefer;

    public String frameRate;

    public String height;

    public String mirrorMode;

    public String orientationMode;

    public String width;
}
