package com.obdario.chat.entity;

/**
 * 按日期查找聊天记录：某天的日期与当天第一条消息的 _id。
 */
public class DateSearchBean {
    private String date;
    private Long msgId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }
}
