/*
 * Holds the text, images and colours for one card view plus a list of ListBean rows, as a plain
 * Serializable record. Every field is a string or a list, read and written through matching
 * accessors with no parsing or validation. Numbers, colours and flags therefore arrive as text,
 * and any of them may be null. ListBean also implements Serializable, which Java serialization
 * needs for each row reachable through list.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;
import java.util.List;

public class ChatVideoCardBean implements Serializable {
    private String list_title;
    private String top_image;
    private String total_text;
    private String total_title;
    private String validity_text;
    private String validity_title;
    private String button_icon;
    private String empty_text;
    /**
     * Kept as free text, and nothing here checks it against a set of known values.
     */
    private String type;
    private String title;
    private String desc;
    /**
     * The colour stays a string. Android's Color.parseColor throws IllegalArgumentException on
     * text it cannot read, so a caller using it must guard against bad values.
     */
    private String bg_color;
    private String bottom_desc;
    private String image;
    private String button_tag;
    /**
     * The getter returns this same list reference, so edits made through it change the bean, and
     * it stays null until set.
     */
    private List<ListBean> list;

    public String getList_title() {
        return list_title;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public String getTop_image() {
        return top_image;
    }

    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }

    public String getTotal_text() {
        return total_text;
    }

    public void setTotal_text(String total_text) {
        this.total_text = total_text;
    }

    public String getTotal_title() {
        return total_title;
    }

    public void setTotal_title(String total_title) {
        this.total_title = total_title;
    }

    public String getValidity_text() {
        return validity_text;
    }

    public void setValidity_text(String validity_text) {
        this.validity_text = validity_text;
    }

    public String getValidity_title() {
        return validity_title;
    }

    public void setValidity_title(String validity_title) {
        this.validity_title = validity_title;
    }

    public String getButton_icon() {
        return button_icon;
    }

    public void setButton_icon(String button_icon) {
        this.button_icon = button_icon;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list, with its own image, texts, corner colours and counts, all as strings.
     */
    public static class ListBean implements Serializable {
        private String image;
        private String num_desc;
        /**
         * Both corner colours are strings like bg_color and need the same parsing before use.
         */
        private String corner_bg_color;
        private String corner_text_color;
        /**
         * A flag kept as text, so a caller must compare it as a string, since there is no boolean
         * form here.
         */
        private String is_effective;
        private String corner_text;
        private String time_desc;
        /**
         * num and num_desc are independent fields, and the code never formats one from the other.
         */
        private String num;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNum_desc() {
            return num_desc;
        }

        public void setNum_desc(String num_desc) {
            this.num_desc = num_desc;
        }

        public String getCorner_bg_color() {
            return corner_bg_color;
        }

        public void setCorner_bg_color(String corner_bg_color) {
            this.corner_bg_color = corner_bg_color;
        }

        public String getCorner_text_color() {
            return corner_text_color;
        }

        public void setCorner_text_color(String corner_text_color) {
            this.corner_text_color = corner_text_color;
        }

        public String getIs_effective() {
            return is_effective;
        }

        public void setIs_effective(String is_effective) {
            this.is_effective = is_effective;
        }

        public String getCorner_text() {
            return corner_text;
        }

        public void setCorner_text(String corner_text) {
            this.corner_text = corner_text;
        }

        public String getTime_desc() {
            return time_desc;
        }

        public void setTime_desc(String time_desc) {
            this.time_desc = time_desc;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
