/*
 * Holds the settings for one recording task, which addLocalRecorderTask passes to native code.
 * Each public field has a getter marked for native calls, and the getter returns the field
 * unchanged. By default the recording is FLV, AAC audio, 15 fps, 48000 Hz mono, video with audio,
 * no merge and no remux. The path, name, image and watermark fields start null.
 */
package com.netease.yunxin.lite.model.localrecorder;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.video.encode.watermark.LiteSDKVideoWatermarkConfig;

public class LiteSDKLocalRecorderConfig {
    public String filePath;

    public String fileName;

    /**
     * Width and height default to 0. They reach native code as given, with no range check here.
     */
    public int videoWidth = 0;

    public int videoHeight = 0;

    /**
     * The default of 15 equals the default targetFrameRate in
     * LiteSDKLocalRecorderVideoMergeConfig.
     */
    public int videoFrameRate = 15;

    public int audioSampleRateHz = 48000;

    public int audioNumChannels = 1;

    public boolean mergeVideo = false;

    public int reportInterval = 2000;

    /**
     * The default is FLV, value 1. Set kLocalRecorderFileTypeMp4, value 0, to choose MP4.
     */
    public int fileType = LiteSDKLocalRecorderFileType.kLocalRecorderFileTypeFlv;

    /**
     * This flag is separate from fileType. Both reach native code as set, even when they look
     * redundant.
     */
    public boolean remuxToMp4 = false;

    /**
     * The recorded-video and cover watermarks are separate arrays. Either one may stay null.
     */
    public LiteSDKVideoWatermarkConfig[] recorderVideoMarkCfg;

    public LiteSDKVideoWatermarkConfig[] coverWaterMarkCfg;

    public String placeholderImagePath;

    public String coverImagePath;

    /**
     * By default recordAudio is false while recordVideo below is true.
     */
    public boolean recordAudio = false;

    public int audioFormat = LiteSDKLocalRecordingAudioFormat.kLiteSDKLocalRecorderAudioFormatAac;

    public boolean recordVideo = true;

    /**
     * Takes a LiteSDKLocalRecordingVideoMode code. The default is 0,
     * kLiteSDKLocalRecorderVideoWithAudio, and 1 selects kLiteSDKLocalRecorderVideoWithoutAudio.
     */
    public int videoRecordMode = LiteSDKLocalRecordingVideoMode.kLiteSDKLocalRecorderVideoWithAudio;

    /**
     * Starts null. getVideoMergeConfig returns it as it stands, null included, next to the
     * separate mergeVideo flag.
     */
    public LiteSDKLocalRecorderVideoMergeConfig videoMergeConfig;

    @CalledByNative
    public int getAudioFormat() {
        return audioFormat;
    }

    @CalledByNative
    public int getAudioNumChannels() {
        return audioNumChannels;
    }

    @CalledByNative
    public int getAudioSampleRateHz() {
        return audioSampleRateHz;
    }

    @CalledByNative
    public String getCoverImagePath() {
        return coverImagePath;
    }

    @CalledByNative
    public LiteSDKVideoWatermarkConfig[] getCoverWaterMarkCfg() {
        return coverWaterMarkCfg;
    }

    @CalledByNative
    public String getFileName() {
        return fileName;
    }

    @CalledByNative
    public String getFilePath() {
        return filePath;
    }

    @CalledByNative
    public int getFileType() {
        return fileType;
    }

    @CalledByNative
    public String getPlaceholderImagePath() {
        return placeholderImagePath;
    }

    @CalledByNative
    public LiteSDKVideoWatermarkConfig[] getRecorderVideoMarkCfg() {
        return recorderVideoMarkCfg;
    }

    @CalledByNative
    public int getReportInterval() {
        return reportInterval;
    }

    @CalledByNative
    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    @CalledByNative
    public int getVideoHeight() {
        return videoHeight;
    }

    @CalledByNative
    public LiteSDKLocalRecorderVideoMergeConfig getVideoMergeConfig() {
        return videoMergeConfig;
    }

    @CalledByNative
    public int getVideoRecordMode() {
        return videoRecordMode;
    }

    @CalledByNative
    public int getVideoWidth() {
        return videoWidth;
    }

    @CalledByNative
    public boolean isMergeVideo() {
        return mergeVideo;
    }

    @CalledByNative
    public boolean isRecordAudio() {
        return recordAudio;
    }

    @CalledByNative
    public boolean isRecordVideo() {
        return recordVideo;
    }

    @CalledByNative
    public boolean isRemuxToMp4() {
        return remuxToMp4;
    }
}
