/*
 * Holds one PK record row: user and room ids, avatar, nickname, icon, live state, svga, PK time, a
 * friend flag, and a button label plus tag. Every field is a String, including pk_time, which
 * PkPushBean stores as an int. Values moved between the two classes therefore need conversion.
 * There is no logic here; the accessors only read and write the public fields, with no checks.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * PK对象
 */
public class PkRecordBean implements Serializable {

    public String userid;
    public String roomid;
    public String avatar;
    public String nickname;
    public String icon;
    public String isliveing;
    public String live_svga;
    /**
     * Kept as text, so its format stays exactly as stored and nothing here computes from it.
     */
    public String pk_time;
    public String isfriend;
    public String button_text;

    /**
     * Pairs with button_text: one holds the label and this one a tag value. Neither is checked,
     * and either may be null on its own.
     */
    public String button_tag;
    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }
    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getLive_svga() {
        return live_svga;
    }

    public void setLive_svga(String live_svga) {
        this.live_svga = live_svga;
    }

    public String getPk_time() {
        return pk_time;
    }

    public void setPk_time(String pk_time) {
        this.pk_time = pk_time;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }
}
