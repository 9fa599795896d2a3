/*
 * Audio format codes for recording. AAC, value 0, is the only one.
 */
package com.netease.yunxin.lite.model.localrecorder;

public interface LiteSDKLocalRecordingAudioFormat {
    int kLiteSDKLocalRecorderAudioFormatAac = 0;
}
