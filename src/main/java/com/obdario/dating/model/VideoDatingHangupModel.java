package com.obdario.dating.model;

import java.io.Serializable;

public class VideoDatingHangupModel implements Serializable {

    private String title;
    private String content;
    private String icon;
    private String button;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getButton() {
        return button;
    }
}
