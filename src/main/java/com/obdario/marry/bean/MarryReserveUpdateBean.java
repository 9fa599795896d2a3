/*
 * Holds a reserve invite update: the ChatMarryReserveBean payload together with its message id,
 * type and user id, each set and read through plain accessors. MarryMessageBean carries the same
 * four values, but there invite_message and type sit inside the nested message object instead of
 * at the top level.
 */
package com.obdario.marry.bean;

import com.obdario.chat.entity.ChatMarryReserveBean;

import java.io.Serializable;

public class MarryReserveUpdateBean implements Serializable {

    private ChatMarryReserveBean invite_message;
    private String messageid;
    private String type;
    private String userid;

    public ChatMarryReserveBean getInvite_message() {
        return invite_message;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setInvite_message(ChatMarryReserveBean invite_message) {
        this.invite_message = invite_message;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
