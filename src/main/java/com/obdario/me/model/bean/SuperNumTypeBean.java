package com.obdario.me.model.bean;

import java.io.Serializable;

public class SuperNumTypeBean implements Serializable {
    private String tag;
    private String icon;
    private String name;

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
