/*
 * Pairs a msgid string with a SuperNumberMessage from the chat package, and is the message type
 * held by SuperNumberDoPayResult. Both fields are public and start null.
 */
package com.obdario.me.model.result;

import com.obdario.chat.entity.SuperNumberMessage;

import java.io.Serializable;

/**
 * 超级靓号支付成功数据
 */

public class SuperNumberPayMessageResult implements Serializable {

    public String msgid;
    public SuperNumberMessage super_number;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public SuperNumberMessage getSuper_number() {
        return super_number;
    }

    public void setSuper_number(SuperNumberMessage super_number) {
        this.super_number = super_number;
    }

}
