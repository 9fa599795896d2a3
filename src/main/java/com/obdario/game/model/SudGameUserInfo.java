/*
 * Serializable record of one selectable user in the props popup: avatar, nickname, user id and a
 * default-selection flag, all strings with plain accessors.
 */
package com.obdario.game.model;

import java.io.Serializable;

public class SudGameUserInfo implements Serializable {
    private String avatar;              //'avatar'：头像
    /**
     * A string flag, so compare it by value, as in "1".equals(is_checked); under that test, null
     * reads as not default.
     */
    private String is_checked;          //0：不是默认的  1：默认的
    private String nickname;            //'nickname'：昵称
    private String userid;              //用户id

    public String getAvatar() {
        return avatar;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
