/*
 * Holds three strings for an empty state (button text, icon and tips), each behind a plain getter
 * and setter.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class CommonAudioRoomEmptyBean implements Serializable {
    /**
     * All three fields start null and are independent, so a caller may set the tips without
     * setting any button text.
     */
    private String empty_button_text;
    private String empty_icon;
    private String empty_tips;

    public String getEmpty_button_text() {
        return this.empty_button_text;
    }

    public String getEmpty_icon() {
        return this.empty_icon;
    }

    public String getEmpty_tips() {
        return this.empty_tips;
    }

    public void setEmpty_button_text(String empty_button_text) {
        this.empty_button_text = empty_button_text;
    }

    public void setEmpty_icon(String empty_icon) {
        this.empty_icon = empty_icon;
    }

    public void setEmpty_tips(String empty_tips) {
        this.empty_tips = empty_tips;
    }
}
