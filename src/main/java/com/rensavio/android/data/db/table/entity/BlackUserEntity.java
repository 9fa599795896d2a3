package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class BlackUserEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String datetime;

    public BlackUserEntity() {
    }

    public BlackUserEntity(Long _id, String userid, String datetime) {
        this._id = _id;
        this.userid = userid;
        this.datetime = datetime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
