package com.obdario.family.activity;

import java.io.Serializable;
import java.util.List;

public class FamilyUpEntity implements Serializable {
    public String title;
    public String text;
    public String linkurl;
    public String level_icon;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getLevel_icon() {
        return level_icon;
    }
}
