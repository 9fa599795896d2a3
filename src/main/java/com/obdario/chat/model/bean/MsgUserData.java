package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * A chat message and the user whose conversation it belongs to, as a chat event carries them.
 */
public class MsgUserData implements Serializable {
    private String msgId;
    private String userId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
