package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class ShowListBean implements Serializable {
    public String type;
    public String title;
    public String content;
    public String icon;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
