package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class MessageIdEntity extends DBEntity {

    private Long _id;
    private String messageid;

    public MessageIdEntity() {
    }

    public MessageIdEntity(Long _id, String messageid) {
        this._id = _id;
        this.messageid = messageid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }
}
