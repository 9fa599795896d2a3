/*
 * Serializable bean carrying the discover page's red packet details as plain strings, each kept in
 * a public field with a matching getter and setter.
 */
package com.obdario.discover.model.bean;

import java.io.Serializable;

/**
 * 发现页面红包信息
 */
public class RedPacAirBean implements Serializable {

    /**
     * Both time values are held as text, so callers must parse them before doing any arithmetic.
     */
    public String show_time;
    public String time;
    /**
     * Even this flag is a string, so callers compare text rather than test a boolean.
     */
    public String show_airdrop_icon; //是否显示小红包
    public String packets_id; //红包Id
    public String room_id; //房间Id

    public String getPackets_id() {
        return packets_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getTime() {
        return time;
    }

    public void setPackets_id(String packets_id) {
        this.packets_id = packets_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShow_airdrop_icon(String show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
