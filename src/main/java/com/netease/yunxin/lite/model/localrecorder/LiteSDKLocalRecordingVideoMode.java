/*
 * Video mode codes: 0 records video with audio and 1 records it without audio.
 */
package com.netease.yunxin.lite.model.localrecorder;

public interface LiteSDKLocalRecordingVideoMode {
    int kLiteSDKLocalRecorderVideoWithAudio = 0;
    int kLiteSDKLocalRecorderVideoWithoutAudio = 1;
}
