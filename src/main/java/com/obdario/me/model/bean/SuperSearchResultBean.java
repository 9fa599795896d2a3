/*
 * Holds one search result as strings: id, tag, the number with its colour and icon, a love icon, a
 * background url, a price with its icon, and a mark text with its background, plus a list of
 * LoveNumbersBean entries. All fields are public and mirrored by accessors, so both routes share
 * one state, and nothing here validates any value.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class SuperSearchResultBean implements Serializable {

    public String id;
    public String tag;
    public String number;
    public String number_color;
    public String number_icon;
    public String love_icon;
    public String bg_url;
    public String price_icon;
    /**
     * price stays a string, so parse it before comparing or summing and expect null when it was
     * never set.
     */
    public String price;
    public String mark_text;
    public String mark_bg;
    /**
     * The list is null until set. Each entry carries only a number, a colour and an icon, a subset
     * of the outer result's number fields.
     */
    public List<LoveNumbersBean> love_numbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_color() {
        return number_color;
    }

    public void setNumber_color(String number_color) {
        this.number_color = number_color;
    }

    public String getNumber_icon() {
        return number_icon;
    }

    public void setNumber_icon(String number_icon) {
        this.number_icon = number_icon;
    }

    public String getLove_icon() {
        return love_icon;
    }

    public void setLove_icon(String love_icon) {
        this.love_icon = love_icon;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMark_text() {
        return mark_text;
    }

    public void setMark_text(String mark_text) {
        this.mark_text = mark_text;
    }

    public String getMark_bg() {
        return mark_bg;
    }

    public void setMark_bg(String mark_bg) {
        this.mark_bg = mark_bg;
    }

    public List<LoveNumbersBean> getLove_numbers() {
        return love_numbers;
    }

    public void setLove_numbers(List<LoveNumbersBean> love_numbers) {
        this.love_numbers = love_numbers;
    }

    /**
     * LoveNumbersBean is a non-static inner class, so each instance keeps a reference to its
     * enclosing SuperSearchResultBean and must be created as result.new LoveNumbersBean(). When
     * serialized, it carries that enclosing result along.
     */
    public class LoveNumbersBean implements Serializable {

        public String number;
        public String number_color;
        public String number_icon;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNumber_color() {
            return number_color;
        }

        public void setNumber_color(String number_color) {
            this.number_color = number_color;
        }

        public String getNumber_icon() {
            return number_icon;
        }

        public void setNumber_icon(String number_icon) {
            this.number_icon = number_icon;
        }
    }
}
