/*
 * Holds eight strings for the sale add-price data: button, content, guest id, icon, title and
 * three unpopup values. Each sits behind a plain getter and setter.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomSaleAddPriceBean implements Serializable {
    private String button;
    private String content;
    private String guest_id;
    private String icon;
    /**
     * select_unpopup and show_unpopup are strings rather than booleans, and nothing here parses
     * them. Any flag meaning is decided by the code that reads them, and each is null until set.
     */
    private String select_unpopup;
    /**
     * select_unpopup_text is independent of select_unpopup, and setting one never changes the
     * other.
     */
    private String select_unpopup_text;
    private String show_unpopup;
    private String title;

    public String getButton() {
        return this.button;
    }

    public String getContent() {
        return this.content;
    }

    public String getGuest_id() {
        return this.guest_id;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getSelect_unpopup() {
        return this.select_unpopup;
    }

    public String getSelect_unpopup_text() {
        return this.select_unpopup_text;
    }

    public String getShow_unpopup() {
        return this.show_unpopup;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSelect_unpopup(String select_unpopup) {
        this.select_unpopup = select_unpopup;
    }

    public void setSelect_unpopup_text(String select_unpopup_text) {
        this.select_unpopup_text = select_unpopup_text;
    }

    public void setShow_unpopup(String show_unpopup) {
        this.show_unpopup = show_unpopup;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
