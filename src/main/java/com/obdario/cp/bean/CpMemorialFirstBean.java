package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpMemorialFirstBean implements Serializable {
    public String day;
    public String title;
    public String icon;
    public String tag;
    public String id;
    public String status;
    public String corner_mark;
    public String botton_text;
    public String icon_grey;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getBotton_text() {
        return botton_text;
    }

    public String getIcon_grey() {
        return icon_grey;
    }
}
