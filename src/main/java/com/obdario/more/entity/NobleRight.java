package com.obdario.more.entity;

import java.io.Serializable;

public class NobleRight implements Serializable {
    private String desc_title;
    private String desc_text;
    private String desc_button;
    private String desc_img;
    private String name;
    private String is_start;
    private String description;
    private String img_url;

    public String getDesc_title() {
        return desc_title;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getDesc_button() {
        return desc_button;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getName() {
        return name;
    }

    public String getIs_start() {
        return is_start;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }
}
