package com.obdario.dating.model;

import java.io.Serializable;

public class VideoDatingIntroduceModel implements Serializable {

    private String icon;
    private String title;
    private String desc;
    private String value_text;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue_text() {
        return value_text;
    }
}
