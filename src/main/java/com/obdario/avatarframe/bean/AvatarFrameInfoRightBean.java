package com.obdario.avatarframe.bean;

import java.io.Serializable;

/**
 * 头像框页右上 / 商城按钮
 */
public class AvatarFrameInfoRightBean implements Serializable {

    private String text;
    private String tag;
    private String text_color;

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public String getText_color() {
        return text_color;
    }
}
