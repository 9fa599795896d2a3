/*
 * Holds the content for a CP dialog: image references for the background, animated and static
 * hearts, title, button and subtitle background, plus both avatars. It also holds subtitle text
 * with a separate part to recolor, tips and a start timestamp. The two constants are literal
 * tokens for callers to substitute in text; this class never replaces them itself.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpDialogBean implements Serializable {
    /**
     * Tokens match literally, braces included. For example, String.replace(KEY_DAY, "12") turns
     * "{day} days together" into "12 days together".
     */
    public static final String KEY_DAY = "{day}";//需要替换的天数
    public static final String KEY_NAME = "{nickname}";//需要替换的名字

    public String bg;
    public String heart_pic;
    public String subtitle_text;
    public String button_pic;
    /**
     * Stored apart from subtitle_text, and nothing here checks that it occurs inside that text.
     */
    public String subtitle_change_color_text;
    public String subtitle_text_bg;
    public String to_avatar;
    public String my_avatar;
    public String title_pic;
    public String tips;
    /**
     * Kept alongside heart_pic so callers have a still image as well as the animated one.
     */
    public String static_heart_pic;
    /**
     * start_timestamp is a string, and its unit is not defined here. A caller must parse it and
     * handle null or non-numeric text before doing time arithmetic.
     */
    public String start_timestamp;

    public String getBg() {
        return bg;
    }

    public String getButton_pic() {
        return button_pic;
    }

    public String getHeart_pic() {
        return heart_pic;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStatic_heart_pic() {
        return static_heart_pic;
    }

    public String getSubtitle_change_color_text() {
        return subtitle_change_color_text;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }
    public String getSubtitle_text_bg() {
        return subtitle_text_bg;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle_pic() {
        return title_pic;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setButton_pic(String button_pic) {
        this.button_pic = button_pic;
    }

    public void setHeart_pic(String heart_pic) {
        this.heart_pic = heart_pic;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStatic_heart_pic(String static_heart_pic) {
        this.static_heart_pic = static_heart_pic;
    }

    public void setSubtitle_change_color_text(String subtitle_change_color_text) {
        this.subtitle_change_color_text = subtitle_change_color_text;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public void setSubtitle_text_bg(String subtitle_text_bg) {
        this.subtitle_text_bg = subtitle_text_bg;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle_pic(String title_pic) {
        this.title_pic = title_pic;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }
}
