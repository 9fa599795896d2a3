package com.obdario.login.data.bean;

import java.io.Serializable;

/**
 * An account found for account retrieval.
 */
public class RetrieveAccountBean implements Serializable {
    public String username;
    public String nickname;
    public String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
