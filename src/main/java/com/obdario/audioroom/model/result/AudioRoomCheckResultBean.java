/*
 * Carries five string values on top of CommonTagBean, with no nested payload object and no logic.
 * Flags such as is_mic and skip_check stay strings, so callers parse them, and any field that was
 * never set reads as null.
 */
package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 进入语音房间前得检查接口
 */
public class AudioRoomCheckResultBean extends CommonTagBean {
    /**
     * room_bg and room_bg_mp4 are independent fields, and nothing here picks one over the other.
     */
    private String is_mic;
    private String room_bg;
    private String room_bg_mp4;
    private String room_type;
    private String skip_check;

    public String getIs_mic() {
        return is_mic;
    }

    public String getRoom_bg() {
        return room_bg;
    }

    public String getRoom_bg_mp4() {
        return room_bg_mp4;
    }

    public String getRoom_type() {
        return room_type;
    }

    public String getSkip_check() {
        return skip_check;
    }

    public void setIs_mic(String is_mic) {
        this.is_mic = is_mic;
    }

    public void setRoom_bg(String room_bg) {
        this.room_bg = room_bg;
    }

    public void setRoom_bg_mp4(String room_bg_mp4) {
        this.room_bg_mp4 = room_bg_mp4;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public void setSkip_check(String skip_check) {
        this.skip_check = skip_check;
    }
}
