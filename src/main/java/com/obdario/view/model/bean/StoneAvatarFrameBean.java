/*
 * Flat serializable record of fifteen strings for one item: tag and name, several image strings,
 * colour and price text, a group of cp_ fields and new_tips. Each getter returns the field as last
 * set and each setter replaces it, with no parsing or fallback, so a missing value comes back as
 * null.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the UID is computed from the class shape. Adding, removing or
 * renaming any field therefore makes copies serialized before the change fail to deserialize with
 * InvalidClassException.
 */
public class StoneAvatarFrameBean implements Serializable {

    public String tag;
    public String name;
    /**
     * image and image_dynamic are separate fields, as are cp_image and cp_image_dynamic, and
     * nothing here falls back from one to the other when one is null.
     */
    public String image;
    public String my_avatar;
    public String image_bg;
    public String name_color;
    public String price_text;
    public String image_bg_bottom;
    /**
     * Held as a string, so any branching on it compares text exactly; for example "1" and " 1"
     * differ.
     */
    public String cp_style;
    public String cp_avatar;
    public String cp_image;
    public String new_tips;
    public String image_dynamic;
    public String cp_image_dynamic;
    public String price_icon;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getImage_bg() {
        return image_bg;
    }

    public void setImage_bg(String image_bg) {
        this.image_bg = image_bg;
    }

    public String getName_color() {
        return name_color;
    }

    public void setName_color(String name_color) {
        this.name_color = name_color;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public String getCp_style() {
        return cp_style;
    }

    public void setCp_style(String cp_style) {
        this.cp_style = cp_style;
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public void setCp_avatar(String cp_avatar) {
        this.cp_avatar = cp_avatar;
    }

    public String getCp_image() {
        return cp_image;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public String getCp_image_dynamic() {
        return cp_image_dynamic;
    }

    public void setCp_image_dynamic(String cp_image_dynamic) {
        this.cp_image_dynamic = cp_image_dynamic;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }
}
