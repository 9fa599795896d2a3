/*
 * Holds five strings for top tips (countdown, icon, right_tag, right_text and text), each with a
 * getter and setter that pass the value through.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomTopTips implements Serializable {
    /**
     * countdown is text, and nothing here parses it or counts it down. Callers must convert it and
     * handle a null or non-numeric value.
     */
    private String countdown;
    private String icon;
    private String right_tag;
    private String right_text;
    private String text;

    public String getCountdown() {
        return this.countdown;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getRight_tag() {
        return this.right_tag;
    }

    public String getRight_text() {
        return this.right_text;
    }

    public String getText() {
        return this.text;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRight_tag(String right_tag) {
        this.right_tag = right_tag;
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
