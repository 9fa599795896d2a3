/*
 * Holds a user's profile: nickname, avatar, is_angel, userid and gender as strings, and
 * registertime as a long. The constructor sets every string to empty, so the getters return
 * non-null values until a setter stores null.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class MsUserInfoBean extends BaseBean implements Serializable {

    public String nickname;
    public String avatar;
    public String is_angel;
    public String userid;
    public String gender;

    public long getRegistertime() {
        return registertime;
    }

    public void setRegistertime(long registertime) {
        this.registertime = registertime;
    }

    /**
     * Not set by the constructor, so it stays 0 until a setter or deserialisation assigns it.
     */
    public long registertime;

    /**
     * Empty strings let callers show or compare these fields without checking for null first.
     */
    public MsUserInfoBean(){
        nickname = "";
        avatar = "";
        userid = "";
        gender = "";
        is_angel = "";
    }

    public String getIs_angel() {
        return is_angel;
    }

    public void setIs_angel(String is_angel) {
        this.is_angel = is_angel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }



}
