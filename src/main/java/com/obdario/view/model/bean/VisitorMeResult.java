/*
 * Holds the data for a visitor screen: tips, a total, a visitor count with its colour, the visitor
 * entries, and three nested holders for a button, per-type entries and a bottom bar. Every field
 * is public and also has a getter and a setter that read and write that same field, so both access
 * paths always agree. No method checks or converts a value, and every scalar is kept as a String.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.VisitorEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Adds these fields to those inherited from CommonTagBean. Accessor names copy the field names,
 * underscores included.
 */
public class VisitorMeResult extends CommonTagBean {

    public String    top_tips;
    public String    total;
    /**
     * The visitor entries. This field is null until set, since no field here has an initial value.
     */
    public List<VisitorEntity> data;
    public ButtonInfo button_info;
    public String visitor_num;
    public String visitor_num_color;
    /**
     * Each entry carries its own visitor_num and visitor_num_color, alongside the top-level pair
     * of the same names.
     */
    public List<TypeTmpBean> type_tmp;
    public BottomBean bottom_text;
    /**
     * This is a String, not a boolean, so callers compare its text.
     */
    public String is_nobility;
    public String nobility_default_level;

    public BottomBean getBottom_text() {
        return bottom_text;
    }

    public ButtonInfo getButton_info() {
        return button_info;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object.
     */
    public List<VisitorEntity> getData() {
        return data;
    }

    public String getIs_nobility() {
        return is_nobility;
    }

    public String getNobility_default_level() {
        return nobility_default_level;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Also returns the stored list directly, so it can be null or modified by the caller.
     */
    public List<TypeTmpBean> getType_tmp() {
        return type_tmp;
    }

    public String getVisitor_num() {
        return visitor_num;
    }

    public String getVisitor_num_color() {
        return visitor_num_color;
    }

    public void setBottom_text(BottomBean bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setButton_info(ButtonInfo button_info) {
        this.button_info = button_info;
    }

    /**
     * Keeps the caller's list by reference. Later changes to that list by the caller appear here.
     */
    public void setData(List<VisitorEntity> data) {
        this.data = data;
    }

    public void setIs_nobility(String is_nobility) {
        this.is_nobility = is_nobility;
    }

    public void setNobility_default_level(String nobility_default_level) {
        this.nobility_default_level = nobility_default_level;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType_tmp(List<TypeTmpBean> type_tmp) {
        this.type_tmp = type_tmp;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public void setVisitor_num_color(String visitor_num_color) {
        this.visitor_num_color = visitor_num_color;
    }

    /**
     * Static and Serializable, so it can be created and passed on without a VisitorMeResult
     * instance.
     */
    public static class ButtonInfo implements Serializable{
        public String button_desc;
        public String desc_1;
        public String desc_2;
        public String tag;

        public String getButton_desc() {
            return button_desc;
        }

        public String getDesc_1() {
            return desc_1;
        }

        public String getDesc_2() {
            return desc_2;
        }

        public String getTag() {
            return tag;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public void setDesc_1(String desc_1) {
            this.desc_1 = desc_1;
        }

        public void setDesc_2(String desc_2) {
            this.desc_2 = desc_2;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Holds one type's key, title and count with its colour. Like the other nested holders, it
     * does no checks.
     */
    public static class TypeTmpBean implements Serializable{
        public String key;
        public String title;
        public String visitor_num;
        public String visitor_num_color;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getVisitor_num() {
            return visitor_num;
        }

        public String getVisitor_num_color() {
            return visitor_num_color;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVisitor_num(String visitor_num) {
            this.visitor_num = visitor_num;
        }

        public void setVisitor_num_color(String visitor_num_color) {
            this.visitor_num_color = visitor_num_color;
        }
    }

    /**
     * Holds the bottom bar's icon, tag, button text and tip text, all kept as plain Strings.
     */
    public static class BottomBean implements Serializable{
        public String button_icon;
        public String button_tag;
        public String button_text;
        public String text_tips;

        public String getButton_icon() {
            return button_icon;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getText_tips() {
            return text_tips;
        }

        public void setButton_icon(String button_icon) {
            this.button_icon = button_icon;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setText_tips(String text_tips) {
            this.text_tips = text_tips;
        }
    }
}
