package com.obdario.avatarframe.bean;

import java.io.Serializable;

public class AvatarFrameInfoButtonBean implements Serializable {

    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }
}
