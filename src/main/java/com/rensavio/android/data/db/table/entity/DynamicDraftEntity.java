package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class DynamicDraftEntity extends DBEntity {

    private Long _id;
    private String dynamicDesc;
    private String picPathJson;
    private String videoPath;
    private String voicePath;
    private long voiceTime;

    public DynamicDraftEntity() {
    }

    public DynamicDraftEntity(Long _id, String dynamicDesc, String picPathJson, String videoPath, String voicePath, long voiceTime) {
        this._id = _id;
        this.dynamicDesc = dynamicDesc;
        this.picPathJson = picPathJson;
        this.videoPath = videoPath;
        this.voicePath = voicePath;
        this.voiceTime = voiceTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public String getPicPathJson() {
        return picPathJson;
    }

    public void setPicPathJson(String picPathJson) {
        this.picPathJson = picPathJson;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
