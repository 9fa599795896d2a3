package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * One button of a button list: text, icon and the tag it opens.
 */
public class ButtonListBean implements Serializable {
    public String text;
    public String img;
    public String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
