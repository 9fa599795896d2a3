/*
 * Plain serializable holder for five string fields, each with a getter and setter that store and
 * return the value unchanged; nothing is validated, so each field stays null until set.
 * ObdarioAVCData holds one through setCallout_user_info, and its reset drops it.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

public class CalloutUserInfo implements Serializable {

    private String avatar;
    private String nickname;
    private String desc;
    private String title_icon;
    private String tip;

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }
}
