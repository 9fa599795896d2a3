package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class FriendNewEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String firstLetter;

    public FriendNewEntity() {
    }

    public FriendNewEntity(Long _id, String userid, String firstLetter) {
        this._id = _id;
        this.userid = userid;
        this.firstLetter = firstLetter;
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

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
