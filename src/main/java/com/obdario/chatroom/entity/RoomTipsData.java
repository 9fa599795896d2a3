/*
 * Serializable pair of a room id and a tip text with plain getters and setters; both start null
 * and accept any string.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class RoomTipsData implements Serializable {

    public String roomid;
    public String tips;

    public String getRoomid() {
        return roomid;
    }

    public String getTips() {
        return tips;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
