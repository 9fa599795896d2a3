/*
 * Serializable content for a top tip bar: description, gold image, tag, button text and an
 * interval time. Each is a string with a getter and setter and reads null until set.
 */
package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 描述:广场顶部信息获取金币的提示条
 */

public class TopTipsData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as this value stays
     * unchanged.
     */
    public static final long serialVersionUID = 958654407631116377L;
    public String desc;
    public String img_gold;
    public String tag;
    public String button_desc;
    /**
     * Held as text; a caller must parse it into a number, and no unit is fixed here.
     */
    public String interval_time;

    public String getButton_desc() {
        return button_desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg_gold() {
        return img_gold;
    }

    public String getInterval_time() {
        return interval_time;
    }

    public String getTag() {
        return tag;
    }

    public void setButton_desc(String button_desc) {
        this.button_desc = button_desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg_gold(String img_gold) {
        this.img_gold = img_gold;
    }

    public void setInterval_time(String interval_time) {
        this.interval_time = interval_time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
