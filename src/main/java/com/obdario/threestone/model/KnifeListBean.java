/*
 * Holds one option entry of fourteen String fields, among them type, gold and gold_text, image and
 * image_light, popup_tips, left and right texts with their bg_left and bg_right, bg_svga, color
 * and is_default. Every accessor reads or writes its field with no conversion or checks, so
 * numeric-looking and flag-looking values stay as raw text for the code that uses them.
 */
package com.obdario.threestone.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the fields; adding or renaming one
 * changes it and earlier serialized copies no longer read back.
 */
public class KnifeListBean implements Serializable {
    public String type;
    /**
     * gold is text, so comparing or summing amounts needs parsing first: Integer.parseInt("30")
     * gives 30, while null or non-numeric text throws NumberFormatException.
     */
    public String gold;
    public String gold_text;
    public String image;
    public String popup_tips;
    public String left;
    public String right;
    public String color;
    public String bg_left;
    public String bg_right;
    public String bg_svga;
    public String image_light;
    public String text;
    /**
     * is_default is a String, so finding the default entry means comparing text; calling equals on
     * a null is_default throws NullPointerException, while putting the literal first avoids it.
     */
    public String is_default;

    public String getBg_left() {
        return bg_left;
    }

    public String getBg_right() {
        return bg_right;
    }

    public String getBg_svga() {
        return bg_svga;
    }

    public String getColor() {
        return color;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_text() {
        return gold_text;
    }

    public String getImage() {
        return image;
    }

    public String getImage_light() {
        return image_light;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getLeft() {
        return left;
    }

    public String getPopup_tips() {
        return popup_tips;
    }

    public String getRight() {
        return right;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setBg_left(String bg_left) {
        this.bg_left = bg_left;
    }

    public void setBg_right(String bg_right) {
        this.bg_right = bg_right;
    }

    public void setBg_svga(String bg_svga) {
        this.bg_svga = bg_svga;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGold_text(String gold_text) {
        this.gold_text = gold_text;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_light(String image_light) {
        this.image_light = image_light;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setPopup_tips(String popup_tips) {
        this.popup_tips = popup_tips;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
