package com.obdario.user.model;

import java.io.Serializable;

/**
 * 用户头像框
 */
public class UserAvatarFrameBean implements Serializable {
    private String name;
    private String tag;
    private String image;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
