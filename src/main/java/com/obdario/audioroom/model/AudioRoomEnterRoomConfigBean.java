/*
 * Holds five String settings for one enter-room display: a replacement text colour, a barrage
 * type, and the barrage's text colour, background and avatar frame. The accessors store and return
 * values as given, with no colour parsing or format check.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomEnterRoomConfigBean implements Serializable{

    private String replace_text_color;
    /**
     * Kept as text, so the set of accepted types is defined wherever the value is read, not here.
     */
    private String barrage_type;
    private String barrage_text_color;
    private String barrage_bg;
    private String barrage_avatar_frame;

    public String getReplace_text_color() {
        return replace_text_color;
    }

    public void setReplace_text_color(String replace_text_color) {
        this.replace_text_color = replace_text_color;
    }

    public String getBarrage_type() {
        return barrage_type;
    }

    public void setBarrage_type(String barrage_type) {
        this.barrage_type = barrage_type;
    }

    public String getBarrage_text_color() {
        return barrage_text_color;
    }

    public void setBarrage_text_color(String barrage_text_color) {
        this.barrage_text_color = barrage_text_color;
    }

    public String getBarrage_bg() {
        return barrage_bg;
    }

    public void setBarrage_bg(String barrage_bg) {
        this.barrage_bg = barrage_bg;
    }

    public String getBarrage_avatar_frame() {
        return barrage_avatar_frame;
    }

    public void setBarrage_avatar_frame(String barrage_avatar_frame) {
        this.barrage_avatar_frame = barrage_avatar_frame;
    }
}
