/*
 * Placement of one stream inside the recorded frame, with field initializers giving the defaults:
 * offset 0, scaling mode 1, an empty non-null watermark list, not screen share and background
 * colour 0.
 */
package com.netease.lava.nertc.impl.localrecorder;

import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;

import java.util.ArrayList;

/**
 * 录制video布局
 */
public class NERtcLocalRecordingLayoutConfig {
    /**
     * 配置offsetX，offsetY, 默认为0
     */
    public int offsetX;
    public int offsetY;
    /**
     * 录制布局的宽度
     */
    public int width;
    /**
     * 录制布局的高
     */
    public int height;

    /**
     * 视频帧的缩放方式
     */
    public int scalingMode = 1;

    /**
     * 水印
     */
    public ArrayList<NERtcVideoWatermarkConfig> watermarkList = new ArrayList<>();
    /**
     * 是否是屏幕共享，默认 false
     */
    public boolean isScreenShare = false;
    public int bgColor = 0;
}
