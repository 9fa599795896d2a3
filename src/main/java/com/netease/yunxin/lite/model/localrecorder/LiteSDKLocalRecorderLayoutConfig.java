/*
 * Places one stream in a recorded frame. The userId, streamType and streamLayer triple picks the
 * source. Offset, size, render mode, background colour and watermarks describe where and how it is
 * drawn. Arrays of these configs drive the update and replace layout calls, and native code reads
 * each field through its getter.
 */
package com.netease.yunxin.lite.model.localrecorder;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkConfig;

public class LiteSDKLocalRecorderLayoutConfig {
    public long userId;

    public int streamType;

    public int streamLayer;

    /**
     * Offsets and size all default to 0 and are passed to native code as given. No bounds are
     * checked here.
     */
    public int offsetX = 0;

    public int offsetY = 0;

    public int width = 0;

    public int height = 0;

    public int renderMode = 0;

    public boolean isScreenShare = false;

    public LiteSDKVideoWatermarkConfig[] waterMarkCfg; // LiteSDKVideoWatermarkConfig

    /**
     * A packed colour int that defaults to 0x00000000.
     */
    public int bgColor = 0x00000000;

    @CalledByNative
    public int getBgColor() {
        return bgColor;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    @CalledByNative
    public int getOffsetX() {
        return offsetX;
    }

    @CalledByNative
    public int getOffsetY() {
        return offsetY;
    }

    @CalledByNative
    public int getRenderMode() {
        return renderMode;
    }

    @CalledByNative
    public int getStreamLayer() {
        return streamLayer;
    }

    @CalledByNative
    public int getStreamType() {
        return streamType;
    }

    @CalledByNative
    public long getUserId() {
        return userId;
    }

    @CalledByNative
    public LiteSDKVideoWatermarkConfig[] getWaterMarkCfg() {
        return waterMarkCfg;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }

    @CalledByNative
    public boolean isScreenShare() {
        return isScreenShare;
    }
}
