package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpHomeInteractBean implements Serializable {
    public String tag;
    public String type;
    public String icon;
    public String name;
    public String lock_text;

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLock_text() {
        return lock_text;
    }
}
