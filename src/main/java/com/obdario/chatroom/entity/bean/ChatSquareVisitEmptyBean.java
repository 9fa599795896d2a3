package com.obdario.chatroom.entity.bean;

import java.io.Serializable;

/**
 * The empty row of the chat square visits list.
 */
public class ChatSquareVisitEmptyBean implements Serializable {

    private String desc;

    public ChatSquareVisitEmptyBean(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
