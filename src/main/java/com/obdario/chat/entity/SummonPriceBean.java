/*
 * Serializable data holder for one priced option: price and unit, corner badge text, image and
 * SVGA animation, button text and image, gradient start and end colours, and flag strings such as
 * is_add and default_select. Every field is a string that starts null and is only read and written
 * through getters and setters, with no parsing or validation in this class.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class SummonPriceBean implements Serializable {

    private String price;//价格
    private String unit;//单位
    private String corner_text;//角标文案
    private String corner_mark;//角标背景图片链接
    private String corner_mark_svga;//角标背景svga动画
    /**
     * Flag kept as a string, so callers compare text rather than a boolean.
     */
    private String is_add; //是否是新增档位
    private String button_text;//单个按钮文字
    private String button_image;//单个按钮背景图片
    /**
     * Starts null like every field; nothing in this class marks an option as selected by default.
     */
    private String default_select;
    private String bg_start_color;//背景渐变色_起始色
    private String end_start_color;//背景渐变色_结束色
    private String corner_type;

    public String getBg_start_color() {
        return bg_start_color;
    }

    public void setBg_start_color(String bg_start_color) {
        this.bg_start_color = bg_start_color;
    }

    public String getEnd_start_color() {
        return end_start_color;
    }

    public void setEnd_start_color(String end_start_color) {
        this.end_start_color = end_start_color;
    }

    public String getDefault_select() {
        return default_select;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    /**
     * Returned as stored; callers convert it to a number themselves.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCorner_text() {
        return corner_text;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public String getCorner_mark_svga() {
        return corner_mark_svga;
    }

    public void setCorner_mark_svga(String corner_mark_svga) {
        this.corner_mark_svga = corner_mark_svga;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public String getButton_image() {
        return button_image;
    }

    public void setButton_image(String button_image) {
        this.button_image = button_image;
    }

    public String getCorner_type() {
        return corner_type;
    }

    public void setCorner_type(String corner_type) {
        this.corner_type = corner_type;
    }
}
