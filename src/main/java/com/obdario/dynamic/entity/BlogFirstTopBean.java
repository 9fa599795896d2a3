/*
 * Holds the title, description and button text for a header block at the top of the feed as three
 * strings with plain accessors; no constructor sets them, so they stay null until setters or
 * deserialization fill them.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态的最顶部表格说明文字
 */
public class BlogFirstTopBean implements Serializable {

    private String desc;
    private String title;
    private String button_text;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }
}
