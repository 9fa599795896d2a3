/*
 * Carries a chat message result: a message id, a tips message, content text and an attached
 * ChatMarryBean, all stored and returned as they are, with no logic.
 */
package com.obdario.marry.model;

import com.obdario.chat.entity.ChatMarryBean;

import java.io.Serializable;

public class MarryPayChatInfoBean implements Serializable {
    private String msgid;
    private String tips_message;
    private String content;
    /**
     * Serializing this bean with a non-null marry_info works only if ChatMarryBean is itself
     * Serializable.
     */
    private ChatMarryBean marry_info;
    public String getContent() {
        return content;
    }
    public ChatMarryBean getMarry_info() {
        return marry_info;
    }
    public String getMsgid() {
        return msgid;
    }
    public String getTips_message() {
        return tips_message;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setMarry_info(ChatMarryBean marry_info) {
        this.marry_info = marry_info;
    }
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
    public void setTips_message(String tips_message) {
        this.tips_message = tips_message;
    }
}
