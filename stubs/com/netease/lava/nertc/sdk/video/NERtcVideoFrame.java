// Stand-in for NetEase NERTC audio and video (a real-time service: it sends and receives no media).
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public enum Format {
        TEXTURE_OES, TEXTURE_RGB
    }

    public Format format;

    public int width;

    public int height;

    public int textureId;
}
