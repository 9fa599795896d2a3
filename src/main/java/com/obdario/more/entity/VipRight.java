package com.obdario.more.entity;

import java.io.Serializable;

public class VipRight implements Serializable {
    private String img_url;
    private String description;
    private String name;

    public String getImg_url() {
        return img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
