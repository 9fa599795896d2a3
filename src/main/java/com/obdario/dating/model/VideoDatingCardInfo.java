/*
 * Serializable holder for a card's title, button text and button tag, with plain getters and
 * setters.
 */
package com.obdario.dating.model;

import java.io.Serializable;

/**
 * Because it is Serializable, any added field must also be serializable; all three current fields
 * are strings.
 */
public class VideoDatingCardInfo implements Serializable {
    private String button_tag;
    private String button_text;
    private String title;
    public String getButton_tag() {
        return button_tag;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
