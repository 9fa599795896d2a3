package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * A button from the server: its text and the tag it opens.
 */
public class CommButtonBean implements Serializable {
    public String text;
    public String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
