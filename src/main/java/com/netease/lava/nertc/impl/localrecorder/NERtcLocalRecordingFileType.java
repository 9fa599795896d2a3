package com.netease.lava.nertc.impl.localrecorder;

/**
 * 录制文件格式
 */
public interface NERtcLocalRecordingFileType {
    /**
     * MP4文件
     */
    int kNERtcLocalRecordingFileTypeMp4 = 0;
    /**
     * flv文件
     */
    int kNERtcLocalRecordingFileTypeFlv = 1;
}
