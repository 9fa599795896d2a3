/*
 * Holds room update values (background flags and media, picture, room id, medal info, name and
 * notice) behind plain getters and setters with no checks. Unset fields stay null, and medal_info
 * is shared by reference.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class UpdateAudioRoomInfoBean implements Serializable {

    /**
     * The custom background flag is a string, so callers compare its text; this class does not
     * relate it to room_bg or room_bg_mp4.
     */
    private String is_custom_room_bg;
    private String room_bg_mp4;
    private String room_bg;
    private String room_pic;
    private String roomid;
    private AudioRoomMedalInfoBean medal_info;
    private String room_name;
    private String room_notice;


    public String getIs_custom_room_bg() {
        return is_custom_room_bg;
    }

    public void setIs_custom_room_bg(String is_custom_room_bg) {
        this.is_custom_room_bg = is_custom_room_bg;
    }

    public String getRoom_bg_mp4() {
        return room_bg_mp4;
    }

    public void setRoom_bg_mp4(String room_bg_mp4) {
        this.room_bg_mp4 = room_bg_mp4;
    }

    public String getRoom_bg() {
        return room_bg;
    }

    public void setRoom_bg(String room_bg) {
        this.room_bg = room_bg;
    }

    public String getRoom_pic() {
        return room_pic;
    }

    public void setRoom_pic(String room_pic) {
        this.room_pic = room_pic;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public AudioRoomMedalInfoBean getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(AudioRoomMedalInfoBean medal_info) {
        this.medal_info = medal_info;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

}
