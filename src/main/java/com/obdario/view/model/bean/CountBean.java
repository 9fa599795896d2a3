/*
 * Holds four display strings for one count item, value, desc, icon and invisiableText, each with a
 * plain getter and setter.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class CountBean implements Serializable{
    /**
     * Kept as a String rather than a number, so no parsing or range check happens here.
     */
    public String value;
    public String desc;
    public String icon;
    public String invisiableText;

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInvisiableText() {
        return invisiableText;
    }

    public void setInvisiableText(String invisiableText) {
        this.invisiableText = invisiableText;
    }
}
