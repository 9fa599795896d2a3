package com.obdario.cp.bean;

import com.obdario.chat.entity.CpMessage;

import java.io.Serializable;

/**
 * A CP card message that the server hands back to be sent in the private chat (message_info):
 * the receiver (to_userid), the message id, its text and the card (cp_info).
 */
public class CpMessageInfoBean implements Serializable {
    public String to_userid;
    public String msgid;
    public String content;
    public CpMessage cp_info;

    public String getTo_userid() {
        return to_userid;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getContent() {
        return content;
    }

    public CpMessage getCp_info() {
        return cp_info;
    }
}
