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

    /** The friend's shown name (its remark, else its nickname): the friend list's letter is its initial. */
    public void setSrc(String src) {
        this.src = src;
        this.firstLetter = com.obdario.control.tools.PinyinUtil.getFirstLetter(src);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
