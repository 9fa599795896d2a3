/*
 * Describes a dialog as text: a title and body, a left and a right ButtonBean, and a list of
 * DialogDayBean entries under delay_config. MarriageBean.DataBean holds two of these and
 * CheckActionBean holds one.
 */
package com.obdario.marriage.bean;

import com.obdario.view.model.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

public class DialogBean implements Serializable {
    public ButtonBean button_left;
    public ButtonBean button_right;
    public String text;
    public String title;
    /**
     * A list here, whereas DialogSubmitBean keeps a field of the same name as a plain string, so
     * the two classes are not interchangeable.
     */
    public List<DialogDayBean> delay_config;

    public ButtonBean getButton_left() {
        return button_left;
    }

    public ButtonBean getButton_right() {
        return button_right;
    }

    public List<DialogDayBean> getDelay_config() {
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

    public void setDelay_config(List<DialogDayBean> delay_config) {
        this.delay_config = delay_config;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
