package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpInviteInteractBean implements Serializable {
    public String icon;
    public String title;
    public String desc;
    public String bg_color;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBg_color() {
        return bg_color;
    }
}
