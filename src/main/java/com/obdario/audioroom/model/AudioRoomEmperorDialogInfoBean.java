/*
 * Holds the text and icon strings for one dialog: three title lines, seat and frame icons, a seat
 * name, a coins figure, and a button tag and text. Every field is a String with a plain getter and
 * setter and no checks.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomEmperorDialogInfoBean implements Serializable {

    private String title_first;
    private String title_second;
    private String title_third;
    private String seat_icon;
    private String frame_icon;
    /**
     * A cost kept as text. Nothing here parses it, so an empty or non-numeric value passes through
     * unchanged, and any arithmetic must convert it first.
     */
    private String coins_need;
    /**
     * button_tag and button_text are independent fields. Nothing ties one to the other, so either
     * can be set alone.
     */
    private String button_tag;


    private String button_text;
    /**
     * Shares its name with a field of AudioRoomEmperorBean, but the two are not linked and neither
     * is filled from the other.
     */
    private String seat_name;

    public String getSeat_name() {
        return seat_name;
    }

    public void setSeat_name(String seat_name) {
        this.seat_name = seat_name;
    }

    public String getTitle_first() {
        return title_first;
    }

    public void setTitle_first(String title_first) {
        this.title_first = title_first;
    }

    public String getTitle_second() {
        return title_second;
    }

    public void setTitle_second(String title_second) {
        this.title_second = title_second;
    }

    public String getTitle_third() {
        return title_third;
    }

    public void setTitle_third(String title_third) {
        this.title_third = title_third;
    }

    public String getSeat_icon() {
        return seat_icon;
    }

    public void setSeat_icon(String seat_icon) {
        this.seat_icon = seat_icon;
    }

    public String getFrame_icon() {
        return frame_icon;
    }

    public void setFrame_icon(String frame_icon) {
        this.frame_icon = frame_icon;
    }

    public String getCoins_need() {
        return coins_need;
    }

    public void setCoins_need(String coins_need) {
        this.coins_need = coins_need;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }
}
