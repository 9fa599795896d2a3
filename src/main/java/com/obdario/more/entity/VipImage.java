package com.obdario.more.entity;

import java.io.Serializable;

public class VipImage implements Serializable {
    private String img_list;
    private String img_info;
    private String img_url;

    public String getImg_list() {
        return img_list;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
