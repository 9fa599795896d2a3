/*
 * Serializable holder for one user in a linked-mic session. Identity, gift, follow, sound, room
 * and score values are all kept as strings, plus a single isConnecting boolean. Every field is
 * public and also reachable through getters and setters that add no checks. toString prints only
 * userid, nickname, avatar and xingguang_value.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * 连麦实体类
 */

public class Micinguser implements Serializable{

    public String avatar;
    public String click_sound_toast;
    public String giftid;
    public String giftpic;
    public String is_follow;
    public String nickname;
    public String pkvalue;
    public String room_id;
    public String sound_status;
    public String userid;
    public String win_num;
    /**
     * Defaults to the string "0" rather than null, so it is non-null until a caller sets it
     * otherwise.
     */
    public String xingguang_value="0";
    /**
     * Defaults to false. The field and its getter share the name isConnecting, which Java allows
     * because one is a field and the other a method.
     */
    public boolean isConnecting;

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClick_sound_toast() {
        return click_sound_toast;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftpic() {
        return giftpic;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSound_status() {
        return sound_status;
    }

    public String getUserid() {
        return userid;
    }

    public String getWin_num() {
        return win_num;
    }

    public String getXingguang_value() {
        return xingguang_value;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClick_sound_toast(String click_sound_toast) {
        this.click_sound_toast = click_sound_toast;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setSound_status(String sound_status) {
        this.sound_status = sound_status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWin_num(String win_num) {
        this.win_num = win_num;
    }

    public void setXingguang_value(String xingguang_value) {
        this.xingguang_value = xingguang_value;
    }

    @Override
    public String toString() {
        // Prints only four fields under the label micinguser. Two instances that differ only in,
        // for example, room_id or pkvalue give the same text.
        return "micinguser{" +
                "userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", xingguang_value='" + xingguang_value + '\'' +
                '}';
    }
}
