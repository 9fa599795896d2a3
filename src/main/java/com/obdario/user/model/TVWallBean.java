/*
 * Carries the settings of one TV-wall entry as public string fields with plain accessors: image,
 * text, link, click tag, button description and gradient angle and colors. It adds no logic, so
 * nothing is parsed or checked here.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * 电视墙实体类
 */
public class TVWallBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps already-serialized instances readable after edits that stay
     * compatible; changing the value makes them fail to deserialize.
     */
    public static final long serialVersionUID = 3332936274811919044L;

    /**
     * 显示的图片
     */
    public String tv_wall_image;
    /**
     * 显示的文字
     */
    public String tv_wall_text;
    /**
     * 点击后跳转的URL
     */
    public String tv_url;
    /**
     * 电视墙广告位点击TAG
     */
    public String chick_tag;
    /**
     * 电视墙文字按钮描述
     */
    public String tv_button_desc;
    /**
     * 电视墙渐变色角度
     */
    public String tv_wall_angle;
    /**
     * 电视墙渐变色颜色
     */
    public String tv_wall_start_color;
    /**
     * 电视墙渐变色颜色
     */
    public String tv_wall_end_color;

    public String getTv_wall_image() {
        return tv_wall_image;
    }

    public void setTv_wall_image(String tv_wall_image) {
        this.tv_wall_image = tv_wall_image;
    }

    public String getTv_wall_text() {
        return tv_wall_text;
    }

    public void setTv_wall_text(String tv_wall_text) {
        this.tv_wall_text = tv_wall_text;
    }

    public String getTv_url() {
        return tv_url;
    }

    public void setTv_url(String tv_url) {
        this.tv_url = tv_url;
    }

    public String getChick_tag() {
        return chick_tag;
    }

    public void setChick_tag(String chick_tag) {
        this.chick_tag = chick_tag;
    }

    public String getTv_button_desc() {
        return tv_button_desc;
    }

    public void setTv_button_desc(String tv_button_desc) {
        this.tv_button_desc = tv_button_desc;
    }

    /**
     * The angle is stored as text, so a caller drawing the gradient has to parse it and handle
     * null or bad input.
     */
    public String getTv_wall_angle() {
        return tv_wall_angle;
    }

    public void setTv_wall_angle(String tv_wall_angle) {
        this.tv_wall_angle = tv_wall_angle;
    }

    /**
     * Start and end colors are independent strings, and no check ensures both are present.
     */
    public String getTv_wall_start_color() {
        return tv_wall_start_color;
    }

    public void setTv_wall_start_color(String tv_wall_start_color) {
        this.tv_wall_start_color = tv_wall_start_color;
    }

    public String getTv_wall_end_color() {
        return tv_wall_end_color;
    }

    public void setTv_wall_end_color(String tv_wall_end_color) {
        this.tv_wall_end_color = tv_wall_end_color;
    }
}
