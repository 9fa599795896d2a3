/*
 * Holds the display data for an invitation packet: icon, title, a gold amount with its icon, unit
 * and description, and bottom text. Every field is a String, returned as set.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryInvitePacketBean implements Serializable {

    private String icon;
    private String title;
    private String gold_icon;
    /**
     * The amount and its unit are kept apart, so a display can join them in any order; the amount
     * is text and must be parsed for arithmetic.
     */
    private String gold_num;
    private String gold_unit;
    private String gold_desc;
    private String bottom_desc;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGold_icon() {
        return gold_icon;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public String getGold_num() {
        return gold_num;
    }

    public void setGold_num(String gold_num) {
        this.gold_num = gold_num;
    }

    public String getGold_unit() {
        return gold_unit;
    }

    public void setGold_unit(String gold_unit) {
        this.gold_unit = gold_unit;
    }

    public String getGold_desc() {
        return gold_desc;
    }

    public void setGold_desc(String gold_desc) {
        this.gold_desc = gold_desc;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }
}
