package com.netease.lava.nertc.impl.localrecorder;

/**
 * 录制音频的格式
 */
public interface NERtcLocalRecordingAudioFormat {
    /**
     * AAC 编码
     */
    int kNERtcLocalRecorderAudioFormatAac = 0;
}
