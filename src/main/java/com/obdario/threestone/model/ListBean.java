/*
 * Holds one pairing row with parallel from_ and to_ fields for id, name, click tag and avatar,
 * plus shared strings for backgrounds, color, left and right text, an is_my marker and a light
 * value. Accessors only read and assign, so the row keeps no link between the from and to sides,
 * and filling one side leaves the other null.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

public class ListBean implements Serializable {
    /**
     * The from_ and to_ groups mirror each other field for field, so code that swaps sides must
     * exchange all four pairs: id, name, click tag and avatar.
     */
    public String from_id;
    public String to_id;
    public String from_name;
    public String to_name;
    public String from_click_tag;
    public String to_click_tag;
    public String from_avatar;
    public String to_avatar;
    /**
     * bg_left, bg_right, color, left and right repeat field names from KnifeListBean, yet the
     * types are unrelated, so values pass between them only by copying each field.
     */
    public String bg_left;
    public String bg_right;
    public String color;
    public String left;
    public String right;
    /**
     * is_my and light are text rather than booleans; any test on them is a string comparison, and
     * both stay null until set.
     */
    public String is_my;
    public String light;

    public String getBg_left() {
        return bg_left;
    }

    public String getBg_right() {
        return bg_right;
    }

    public String getColor() {
        return color;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_click_tag() {
        return from_click_tag;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getIs_my() {
        return is_my;
    }

    public String getLeft() {
        return left;
    }

    public String getLight() {
        return light;
    }

    public String getRight() {
        return right;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_click_tag() {
        return to_click_tag;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setBg_left(String bg_left) {
        this.bg_left = bg_left;
    }

    public void setBg_right(String bg_right) {
        this.bg_right = bg_right;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_click_tag(String from_click_tag) {
        this.from_click_tag = from_click_tag;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_click_tag(String to_click_tag) {
        this.to_click_tag = to_click_tag;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }
}
