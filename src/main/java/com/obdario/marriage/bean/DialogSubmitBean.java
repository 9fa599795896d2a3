/*
 * Same dialog shape as DialogBean (title, text and two ButtonBean buttons), except that
 * delay_config is one string instead of a list of DialogDayBean. Values are only stored and
 * returned.
 */
package com.obdario.marriage.bean;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;

public class DialogSubmitBean implements Serializable {
    public ButtonBean button_left;
    public ButtonBean button_right;
    public String text;
    public String title;
    /**
     * A single string; any structure inside it must be parsed by the caller, since this class does
     * none.
     */
    public String delay_config;

    public ButtonBean getButton_left() {
        return button_left;
    }

    public ButtonBean getButton_right() {
        return button_right;
    }

    public String getDelay_config() {
        return delay_config;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_left(ButtonBean button_left) {
        this.button_left = button_left;
    }

    public void setButton_right(ButtonBean button_right) {
        this.button_right = button_right;
    }

    public void setDelay_config(String delay_config) {
        this.delay_config = delay_config;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
