package com.obdario.user.model;

import java.io.Serializable;

/**
 * 气泡礼物
 */
public class BubbleGiftInfo implements Serializable {
    private String id;
    private String userid;
    private String title;
    private String text;
    private String image;
    private String price;
    private String show_money;
    private boolean showAnimed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShow_money() {
        return show_money;
    }

    public void setShow_money(String show_money) {
        this.show_money = show_money;
    }

    public boolean isShowAnimed() {
        return showAnimed;
    }

    public void setShowAnimed(boolean showAnimed) {
        this.showAnimed = showAnimed;
    }
}
