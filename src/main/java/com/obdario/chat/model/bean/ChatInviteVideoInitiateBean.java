/*
 * Holds eight string fields as a plain Serializable record. Each field has a getter returning the
 * stored value and a setter replacing it, with no logic or validation, so any field may be null.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class ChatInviteVideoInitiateBean implements Serializable {
    private String invite_tips;
    /**
     * Any mode value is kept as text, so callers must compare it as a string rather than as a
     * number.
     */
    private String invite_callin_mode;
    private String title_icon;
    private String nickname;
    private String avatar;
    /**
     * The user id is also a string, so an id of any length or format fits without conversion.
     */
    private String userid;
    private String desc;
    private String tip;

    public String getInvite_tips() {
        return invite_tips;
    }

    public void setInvite_tips(String invite_tips) {
        this.invite_tips = invite_tips;
    }

    public String getInvite_callin_mode() {
        return invite_callin_mode;
    }

    public void setInvite_callin_mode(String invite_callin_mode) {
        this.invite_callin_mode = invite_callin_mode;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
