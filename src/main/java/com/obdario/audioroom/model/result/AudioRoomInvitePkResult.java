/*
 * Holds two strings, text and time_text, directly on the class rather than in a nested data
 * object, on top of CommonTagBean; both stay null until set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.me.model.bean.CommonTagBean;

public class AudioRoomInvitePkResult extends CommonTagBean {
    private String text;
    private String time_text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

}
