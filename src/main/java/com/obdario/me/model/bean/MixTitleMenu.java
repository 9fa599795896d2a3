package com.obdario.me.model.bean;

import java.io.Serializable;

public class MixTitleMenu implements Serializable {
    private String tag;
    private String title;
    private String type;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
