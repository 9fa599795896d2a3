/*
 * Holds one saved draft of a daily post: a video path, the picture paths as one JSON array string,
 * and a description, keyed by a nullable Long _id. It does not extend DBEntity, and its accessors
 * only pass the fields through.
 */
package com.rensavio.android.data.db.table.entity;

public class CpDailyDraftEntity {
    public Long _id;

    /**
     * 视频地址
     */
    public String videoPath;
    /**
     * 图片地址 json数组
     */
    public String picPathJson;

    /**
     * 心情描述
     */
    public String cpDailyDesc;


    /**
     * Stores picPathJson as received without parsing it, so any JSON checking happens outside this
     * class.
     */
    public CpDailyDraftEntity(Long _id, String videoPath, String picPathJson,
                              String cpDailyDesc) {
        this._id = _id;
        this.videoPath = videoPath;
        this.picPathJson = picPathJson;
        this.cpDailyDesc = cpDailyDesc;
    }

    public String getCpDailyDesc() {
        return this.cpDailyDesc;
    }

    public String getPicPathJson() {
        return this.picPathJson;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public Long get_id() {
        return this._id;
    }

    public void setCpDailyDesc(String cpDailyDesc) {
        this.cpDailyDesc = cpDailyDesc;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves all four fields null, including _id.
     */
    public CpDailyDraftEntity() {
    }
}
