/*
 * Output size and frame rate for merged video. The defaults are 1280 by 720 at 15 frames per
 * second, and native code reads them through three getters.
 */
package com.netease.yunxin.lite.model.localrecorder;

import com.netease.lava.webrtc.CalledByNative;

public class LiteSDKLocalRecorderVideoMergeConfig {
    public int targetWidth = 1280;
    public int targetHeight = 720;
    public int targetFrameRate = 15;

    @CalledByNative
    public int getTargetFrameRate() {
        return targetFrameRate;
    }

    @CalledByNative
    public int getTargetHeight() {
        return targetHeight;
    }

    @CalledByNative
    public int getTargetWidth() {
        return targetWidth;
    }
}
