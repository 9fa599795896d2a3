/*
 * Serializable holder for four string fields, is_pop, marry_svga_key, room_id and special_id, each
 * read and written through a plain getter and setter with no checks or defaults, so any field not
 * set stays null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class MarryRoomSpecialCmdBean implements Serializable{
    private String is_pop;
    private String marry_svga_key;
    private String room_id;
    private String special_id;

    public String getIs_pop() {
        return is_pop;
    }

    public String getMarry_svga_key() {
        return marry_svga_key;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setIs_pop(String is_pop) {
        this.is_pop = is_pop;
    }

    public void setMarry_svga_key(String marry_svga_key) {
        this.marry_svga_key = marry_svga_key;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }
}
