package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserMsgConfigEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String islock;
    private String unlockNum;

    public UserMsgConfigEntity() {
    }

    public UserMsgConfigEntity(Long _id, String userid, String islock, String unlockNum) {
        this._id = _id;
        this.userid = userid;
        this.islock = islock;
        this.unlockNum = unlockNum;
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

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }
}
