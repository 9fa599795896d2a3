package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 一段需要着色的文字：text 在正文中出现处显示为 color。
 */
public class TextBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
