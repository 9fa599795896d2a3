package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 卡券信息（视频卡、聊天卡）
 */
public class CardInfoListBean implements Serializable {
    private String type;
    private String image;
    private String desc;
    private String number;
    private String expiration;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
