/*
 * Holds one entry of a pay list as eight public String fields (title, subtitle, image, corner
 * mark, day, gold, value and default flag), each with a getter and setter that read or write it
 * directly.
 */
package com.obdario.avatarframe.bean;

import java.io.Serializable;

public class AvatarFramePayListBean implements Serializable {

    public String corner_mark;
    /**
     * day and gold, like value below, are Strings; any arithmetic needs parsing, which throws on
     * null or non-numeric text, for example Integer.parseInt(null).
     */
    public String day;
    public String gold;
    public String img;
    /**
     * is_default is text rather than a boolean, so callers test it by comparing strings.
     */
    public String is_default;
    public String sub_title;
    public String title;
    public String value;

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
