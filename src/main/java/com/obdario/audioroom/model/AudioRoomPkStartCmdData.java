/*
 * Pairs a room id with the AudioRoomPkData for that start command. Both are plain fields, set and
 * read through accessors with no checks.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomPkStartCmdData implements Serializable {
    private AudioRoomPkData pkdata;
    private String roomid;

    public AudioRoomPkData getPkdata() {
        return pkdata;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setPkdata(AudioRoomPkData pkdata) {
        this.pkdata = pkdata;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
