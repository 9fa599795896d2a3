package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class SoundTranslateEntity extends DBEntity {

    private Long _id;
    private String mid;
    private String content;
    private String userid;

    public SoundTranslateEntity() {
    }

    public SoundTranslateEntity(Long _id, String mid, String content, String userid) {
        this._id = _id;
        this.mid = mid;
        this.content = content;
        this.userid = userid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
