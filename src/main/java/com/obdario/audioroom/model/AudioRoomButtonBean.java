/*
 * Holds a title, a content string and a list of AudioRoomButtonList entries as a Serializable
 * bean. The getter returns the stored list itself, so edits made through it reach this object.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomButtonBean implements Serializable {

    private String title;
    private String content;
    private List<AudioRoomButtonList> button_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AudioRoomButtonList> getButton_list() {
        return button_list;
    }

    public void setButton_list(List<AudioRoomButtonList> button_list) {
        this.button_list = button_list;
    }
}
