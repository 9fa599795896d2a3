/*
 * Serializable wrapper pairing a MedalRoomMessage in medal_info with a msg string and a room_id
 * string; each field is a plain accessor pair and stays null until set.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class MedalRoomCmdBean implements Serializable{
    private MedalRoomMessage medal_info;
    private String msg;
    private String room_id;

    public MedalRoomMessage getMedal_info() {
        return medal_info;
    }

    public String getMsg() {
        return msg;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setMedal_info(MedalRoomMessage medal_info) {
        this.medal_info = medal_info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
