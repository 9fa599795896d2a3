package com.obdario.me.model.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {
    private String name;
    private String icon;
    private String style_type;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStyle_type() {
        return style_type;
    }
}
