package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

public class CpMemorialDayBean implements Serializable {
    public String title;
    public String day;
    public String notice_status;
    public String id;
    public String tag;
    public String icon;
    public String desc;

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getNotice_status() {
        return notice_status;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
}
