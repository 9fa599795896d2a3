/*
 * Holds a medal request as four strings: the prompt message, the button text, the icon and the
 * medal id. None has a default, so an unset field reads as null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class AskMedalBean implements Serializable {

    private String button_text;
    private String medal_ask_message;
    private String medal_icon;
    /**
     * The id is kept as a string, so comparisons should use equals rather than numeric checks.
     */
    private String medal_id;

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getMedal_ask_message() {
        return medal_ask_message;
    }

    public void setMedal_ask_message(String medal_ask_message) {
        this.medal_ask_message = medal_ask_message;
    }

    public String getMedal_icon() {
        return medal_icon;
    }

    public void setMedal_icon(String medal_icon) {
        this.medal_icon = medal_icon;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }
}
