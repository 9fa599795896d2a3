/*
 * Describes one entry in an achievement list: a name, a sub-name, an icon reference, a button's
 * text and status, and a tag, all kept as strings with plain accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpAchieveListBean implements Serializable {

    public String name;
    public String sub_name;
    public String icon;
    public String button_text;
    /**
     * button_status is a string rather than a boolean or enum. Callers have to compare it with the
     * values the response uses, since none are defined here.
     */
    public String button_status;
    public String tag;

    public String getButton_status() {
        return button_status;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTag() {
        return tag;
    }

    public void setButton_status(String button_status) {
        this.button_status = button_status;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
