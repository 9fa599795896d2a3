/*
 * Holds title image and text, an empty-state text, and a button tag and label. It is the record
 * field of PointsDrawHomeBean.DataBean and implements Serializable so that field can be written
 * with it. Each getter returns the field as last set, null included, without deriving anything.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class RecordBean implements Serializable {

    public String title_img;
    public String title_text;
    public String empty_text;
    public String button_tag;
    public String button_text;

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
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
