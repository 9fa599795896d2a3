package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 带图标的说明条目
 */
public class DescListBean implements Serializable {
    private String title;
    private String subtitle;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
