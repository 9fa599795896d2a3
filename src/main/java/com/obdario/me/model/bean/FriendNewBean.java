package com.obdario.me.model.bean;

import java.io.Serializable;

public class FriendNewBean implements Serializable {
    private String firstLetter;
    private String userid;
    private String src;

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getUserid() {
        return userid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
