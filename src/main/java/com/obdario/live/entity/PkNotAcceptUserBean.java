/*
 * Describes one user in the PK response list: id, avatar, nickname, a live-state string, an icon,
 * a button label and an svga field. Every value is a String, including the live flag isliveing, so
 * it is tested as text rather than as a boolean. The fields are public, so reads and writes may
 * skip the accessors, and nothing is checked on set.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 类描述：PK回应对象
 */
public class PkNotAcceptUserBean implements Serializable {

    public String userid;
    public String avatar;
    public String nickname;
    public String isliveing;
    public String xingguang_icon;
    public String button_text;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getLive_svga() {
        return live_svga;
    }

    public void setLive_svga(String live_svga) {
        this.live_svga = live_svga;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    /**
     * Declared last but used by the accessors above; field order in Java does not matter.
     */
    public String live_svga;
}
