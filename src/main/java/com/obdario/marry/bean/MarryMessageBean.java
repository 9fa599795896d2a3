/*
 * Carries one message record: content, tips, a message id and a user id, plus a nested
 * InviteMessageBean that pairs a type string with a ChatMarryReserveBean. MarryReserveUpdateBean
 * in the same package holds the same invite_message, messageid, type and userid values at one
 * level. Here the reserve data and type sit one level down, under message.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.ChatMarryReserveBean;

import java.io.Serializable;

public class MarryMessageBean implements Serializable {

    private String content;
    private InviteMessageBean message;
    private String messageid;
    private String tips;
    private String userid;

    public String getContent() {
        return content;
    }

    public InviteMessageBean getMessage() {
        return message;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getTips() {
        return tips;
    }

    public String getUserid() {
        return userid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage(InviteMessageBean message) {
        this.message = message;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * A static nested class, so it can be created on its own. The reserve data is reached through
     * getMessage().getInvite_message(), and either step may return null.
     */
    public static class InviteMessageBean implements Serializable{

        private ChatMarryReserveBean invite_message;
        private String type;

        public ChatMarryReserveBean getInvite_message() {
            return invite_message;
        }

        public String getType() {
            return type;
        }

        public void setInvite_message(ChatMarryReserveBean invite_message) {
            this.invite_message = invite_message;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
