package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserServerDataEntity extends DBEntity {

    private Long _id;
    private String key;
    private String userid;
    private String jsonData;

    public UserServerDataEntity() {
    }

    public UserServerDataEntity(Long _id, String key, String userid, String jsonData) {
        this._id = _id;
        this.key = key;
        this.userid = userid;
        this.jsonData = jsonData;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
