package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class UserBehaviorEntity extends DBEntity {

    private Long _id;
    private String draft;
    private int inputWay;
    private String toUserId;
    private int isReply;
    private int replyType;
    private String replyName;
    private String replyContent;
    private String replyMsgId;

    public UserBehaviorEntity() {
    }

    public UserBehaviorEntity(Long _id, String draft, int inputWay, String toUserId, int isReply, int replyType, String replyName, String replyContent, String replyMsgId) {
        this._id = _id;
        this.draft = draft;
        this.inputWay = inputWay;
        this.toUserId = toUserId;
        this.isReply = isReply;
        this.replyType = replyType;
        this.replyName = replyName;
        this.replyContent = replyContent;
        this.replyMsgId = replyMsgId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getInputWay() {
        return inputWay;
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }
}
