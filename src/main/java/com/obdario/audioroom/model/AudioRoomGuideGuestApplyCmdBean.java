package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * The command that invites a user to apply for the guest seat.
 */
public class AudioRoomGuideGuestApplyCmdBean implements Serializable {

    private String content;
    private String button_text;
    private String button_tag;
    private String show_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }
}
