/*
 * Integer codes for the recording container: 0 is MP4 and 1 is FLV.
 */
package com.netease.yunxin.lite.model.localrecorder;

public interface LiteSDKLocalRecorderFileType {
    int kLocalRecorderFileTypeMp4 = 0;

    int kLocalRecorderFileTypeFlv = 1;
}
