package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class MessageCountEntity extends DBEntity {

    private Long _id;
    private String messageid;

    public MessageCountEntity() {
    }

    public MessageCountEntity(Long _id, String messageid) {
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
