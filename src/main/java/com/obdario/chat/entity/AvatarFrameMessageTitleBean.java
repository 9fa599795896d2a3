package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One title line of an avatar frame message: its text and colour ("#RRGGBB").
 */
public class AvatarFrameMessageTitleBean implements Serializable {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
