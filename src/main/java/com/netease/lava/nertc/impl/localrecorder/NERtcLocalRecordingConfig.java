/*
 * Plain mutable settings for one local recording, read and written through public fields. The
 * constructor sets every default: 15 fps, file type 0 (MP4), video recorded together with its
 * audio, no separate audio track, empty watermark lists and empty cover paths.
 */
package com.netease.lava.nertc.impl.localrecorder;

import com.netease.lava.nertc.sdk.watermark.NERtcVideoWatermarkConfig;

import java.util.ArrayList;

/**
 * 录制配置
 */
public class NERtcLocalRecordingConfig {
    /**
     *  录制的大小(分辨率)
     */
    public int width;
    public int height;

    /**
     * 录制的帧率，默认为15
     */
    public int frameRate;

    /**
     * 录制文件的存储路径
     */
    public String filePath;

    /**
     * 录制文件名称
     */
    public String fileName;

    /**
     * 录制文件的格式，{@link NERtcLocalRecordingFileType}, 默认录制mp4文件
     */
    public int recordFileType;

    /**
     * recordFileType设置为kNERtcLocalRecordingFileTypeFlv时，remuxToMp4生效
     * true: 录制完成自动转化为mp4样式
     * false 不进行remux
     */
    public boolean remuxToMp4;

    /**
     * 录制视频拼接方式
     */
    public boolean videoMerge;

    /**
     * 是否单独录制音频
     */
    public boolean recordAudio;

    /**
     * 单独录制音频格式
     * recordAudio为true时生效
     */
    public int audioFormat;

    /**
     * 是否录制视频, 默认为true
     */
    public boolean recordVideo;

    /**
     * 视频录制模式
     */
    public int videoRecordMode;

    /**
     * 水印图片列表，用于录制视频水印叠加
     * {@link NERtcVideoWatermarkConfig}
     */
    public ArrayList<NERtcVideoWatermarkConfig> watermarkList;

    /**
     * 封面图片路径
     */
    public String coverFilePath;

    /**
     * 封面图片水印
     */
    public ArrayList<NERtcVideoWatermarkConfig> coverWatermarkList;

    /**
     * 生成封面的默认图片
     */
    public String defaultCoverFilePath;

    /**
     * The literal zeros match the constants: recordFileType 0 is kNERtcLocalRecordingFileTypeMp4
     * and audioFormat 0 is kNERtcLocalRecorderAudioFormatAac.
     */
    public NERtcLocalRecordingConfig() {
        width = 0;
        height = 0;
        frameRate = 15;
        videoMerge = false;
        recordFileType = 0;
        remuxToMp4 = false;
        recordAudio = false;
        audioFormat = 0;
        recordVideo = true;
        videoRecordMode = NERtcLocalRecordingVideoMode.kNERtcLocalRecorderVideoWithAudio;
        // Lists start non-null and paths start as empty strings, so callers can add watermarks
        // directly without allocating a list.
        watermarkList = new ArrayList<>();
        coverFilePath = "";
        coverWatermarkList = new ArrayList<>();
        defaultCoverFilePath = "";
    }
}
