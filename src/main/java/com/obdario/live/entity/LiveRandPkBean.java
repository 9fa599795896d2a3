/*
 * Holds five strings for a random PK: background, button text, icon, match time and title. None
 * has a default and nothing is validated.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRandPkBean implements Serializable {

    private String bg;
    private String button_text;
    private String icon;
    /**
     * match_time is text; any arithmetic on it requires parsing and handling of null or
     * non-numeric values.
     */
    private String match_time;
    private String title;

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
