package com.rensavio.android.data.db.table.entity;

/** 朋友圈发布实体 */
public class DynamicEntity {


    /**
     * 1: 成功发布
     * 0: 未发布
     */
    private int isUploadSuccess = 0;

    /** 发布时间 */
    private long publishTime;

    /** 动态描述 */
    private String dynamicDesc;

    /** 图片路径 (JSON) */
    private String picPathJson;

    /** 视频路径 */
    private String videoPath;

    /** 语音路径 */
    private String voicePath;

    /** 重试次数 */
    private int retryCount;


    private Long _id;
}
