// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcCameraCaptureConfig {
    public int captureWidth;

    public int captureHeight;
}
