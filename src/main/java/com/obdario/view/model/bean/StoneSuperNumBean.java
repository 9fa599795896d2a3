/*
 * Flat serializable record of ten strings for one item: tag and id, number and price, and icon,
 * background, colour and new_tips strings. The getters and setters only read and replace fields,
 * so every value, numeric-looking ones included, stays text.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class StoneSuperNumBean implements Serializable {

    public String tag;
    public String id;
    /**
     * Kept as a String, so leading zeros survive: "0088" stays four characters, while
     * Integer.parseInt("0088") would give 88.
     */
    public String number;
    /**
     * Text as well, so any comparison or sum needs parsing by the caller, which must handle null
     * or non-numeric input.
     */
    public String price;
    public String number_icon;
    public String number_bg;
    /**
     * number_bg and number_bg_2 are independent fields, and neither is used in place of the other
     * when null.
     */
    public String number_bg_2;
    public String number_color;
    public String price_icon;
    public String new_tips;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber_icon() {
        return number_icon;
    }

    public void setNumber_icon(String number_icon) {
        this.number_icon = number_icon;
    }

    public String getNumber_bg() {
        return number_bg;
    }

    public void setNumber_bg(String number_bg) {
        this.number_bg = number_bg;
    }

    public String getNumber_bg_2() {
        return number_bg_2;
    }

    public void setNumber_bg_2(String number_bg_2) {
        this.number_bg_2 = number_bg_2;
    }

    public String getNumber_color() {
        return number_color;
    }

    public void setNumber_color(String number_color) {
        this.number_color = number_color;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }
}
