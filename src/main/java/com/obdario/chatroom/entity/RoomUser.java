package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * The member count of a chat room, its maximum and the colour of a full count.
 */
public class RoomUser implements Serializable {

    private String count;
    private String max;
    private String color;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
