package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RoomMessageEntity extends DBEntity {

    private Long _id;
    private String msgId;
    private long createTime;

    public RoomMessageEntity() {
    }

    public RoomMessageEntity(Long _id, String msgId, long createTime) {
        this._id = _id;
        this.msgId = msgId;
        this.createTime = createTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
