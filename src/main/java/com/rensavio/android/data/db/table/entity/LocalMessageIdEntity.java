package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class LocalMessageIdEntity extends DBEntity {

    private Long _id;
    private String localKey;
    private String localType;
    private String msgID;

    public LocalMessageIdEntity() {
    }

    public LocalMessageIdEntity(Long _id, String localKey, String localType, String msgID) {
        this._id = _id;
        this.localKey = localKey;
        this.localType = localType;
        this.msgID = msgID;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getLocalType() {
        return localType;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
