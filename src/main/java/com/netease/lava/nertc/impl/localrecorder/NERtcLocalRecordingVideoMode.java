package com.netease.lava.nertc.impl.localrecorder;

/**
 * 视频录制模式
 */
public interface NERtcLocalRecordingVideoMode {

    /**
     * 录制视频+音频。
     */
    int kNERtcLocalRecorderVideoWithAudio = 0;

    /**
     * 录制视频不包含音频。
     */
    int kNERtcLocalRecorderVideoWithoutAudio = 1;
}
