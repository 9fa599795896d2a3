/*
 * Serializable holder of four strings (a message id, a room id and two tip texts) with plain
 * getters and setters that neither validate nor copy.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing members
 * makes older serialized data unreadable.
 */
public class RetractData implements Serializable {

    public String message_id;
    public String roomid;
    public String self_tips;
    public String tips;

    public String getMessage_id() {
        return message_id;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSelf_tips() {
        return self_tips;
    }

    public String getTips() {
        return tips;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSelf_tips(String self_tips) {
        this.self_tips = self_tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
