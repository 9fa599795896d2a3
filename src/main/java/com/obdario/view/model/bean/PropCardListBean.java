/*
 * Holds one card of a card list as string fields with plain getters and setters;
 * MyPropCardResult.DataBean carries a list of these.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * 我的卡片列表
 */

public class PropCardListBean implements Serializable {

    /**
     * image_bg_bottom : /a/live/liveDorm/card/normal/bottom_88901.jpg
     * image_bg : /a/live/liveDorm/card/normal/card_3602.svga
     * corner_text_color : #fefefe
     * tag : 5
     * image : /a/live/liveDorm/card/normal/normal-card_29659.png
     * corner_text : 使用
     * name : 普通卡
     * num : 6
     * type : 5
     */

    private String image_bg_bottom;
    /**
     * In the sample above image_bg ends in .svga while image and image_bg_bottom end in
     * still-image extensions, so the class makes no assumption about file type.
     */
    private String image_bg;
    private String corner_text_color;
    /**
     * tag and type are both strings and hold the same value in the sample above, but nothing here
     * keeps them in step.
     */
    private String tag;
    private String image;
    private String corner_text;
    private String name;
    /**
     * A count held as text; parse it before doing arithmetic, and expect NumberFormatException
     * from Integer.parseInt on null or empty input.
     */
    private String num;
    private String type;


    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public String getImage_bg() {
        return image_bg;
    }

    public void setImage_bg(String image_bg) {
        this.image_bg = image_bg;
    }

    public String getCorner_text_color() {
        return corner_text_color;
    }

    public void setCorner_text_color(String corner_text_color) {
        this.corner_text_color = corner_text_color;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCorner_text() {
        return corner_text;
    }

    public void setCorner_text(String corner_text) {
        this.corner_text = corner_text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
