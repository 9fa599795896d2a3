package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * A tab of the room background picker; selected is "1" for the tab shown first.
 */
public class AudioRoomBgTabBean implements Serializable {

    private String key;
    private String name;
    private String selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
