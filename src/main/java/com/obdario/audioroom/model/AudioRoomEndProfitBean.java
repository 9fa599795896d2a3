package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * A line of the room-end profit summary: a name and its value.
 */
public class AudioRoomEndProfitBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
