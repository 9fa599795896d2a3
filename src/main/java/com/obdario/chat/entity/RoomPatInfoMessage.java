/*
 * Wraps a PatInfoMessage with a room id and a target user id, read and written through plain
 * accessors. to_user_id is stored separately from infoMessage.to_uid, and setting one leaves the
 * other unchanged.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class RoomPatInfoMessage implements Serializable {

    public String roomid;
    public String to_user_id;
    public PatInfoMessage infoMessage;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public PatInfoMessage getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(PatInfoMessage infoMessage) {
        this.infoMessage = infoMessage;
    }
}
