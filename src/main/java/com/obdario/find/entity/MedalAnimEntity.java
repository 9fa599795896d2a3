/*
 * Serializable holder of four strings (desc, newstyle, pic_color and pic_gray). Each is a public
 * field with a matching getter and setter and no other logic, and all start as null.
 */
package com.obdario.find.entity;

import java.io.Serializable;

public class MedalAnimEntity implements Serializable{
    public String desc;
    public String newstyle;
    public String pic_color;
    public String pic_gray;

    public String getDesc() {
        return desc;
    }

    public String getNewstyle() {
        return newstyle;
    }

    public String getPic_color() {
        return pic_color;
    }

    public String getPic_gray() {
        return pic_gray;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNewstyle(String newstyle) {
        this.newstyle = newstyle;
    }

    public void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }

    public void setPic_gray(String pic_gray) {
        this.pic_gray = pic_gray;
    }
}
