/*
 * Serializable holder for a ring command message. It holds plain strings plus a nested
 * RingInfoBean for the sent ring, with getters and setters only.
 */
package com.obdario.marry.bean;

import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;

/**
 * 类描述：礼物cmd json 解析
 */
public class ChatMarryRingCmdBean implements Serializable {

    private String type;
    private String msgid;
    /**
     * Capitalised, unlike the other fields. Its setter assigns without this because the parameter
     * name message differs in case, while the accessors are still named getMessage and setMessage.
     */
    private String Message;
    /**
     * The only non-string field, and null until setSendRing is called.
     */
    private RingInfoBean sendRing;
    private String avatar;
    private String to_userid;
    private String show_text;
    private String retact;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getRetact() {
        return retact;
    }

    public void setRetact(String retact) {
        this.retact = retact;
    }

    public RingInfoBean getSendRing() {
        return sendRing;
    }

    public void setSendRing(RingInfoBean sendRing) {
        this.sendRing = sendRing;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
