/*
 * Carries one user's entry in a chat room user list. It holds profile strings such as id, avatar,
 * nickname, gender and age, plus a voice clip and its duration. isPlaying is the only non-String
 * field and defaults to false.
 */
package com.obdario.marry.bean;

import java.io.Serializable;

public class MarryChatRoomUserListData implements Serializable {

    private String userid;
    private String avatar;
    private String remark;
    /**
     * Age, friendly and isfollowed are stored as text, so any numeric or yes/no reading is left to
     * the caller.
     */
    private String age;
    private String friendly;
    private String gender;
    private String isfollowed;
    private String nickname;
    private String tag;
    private String signsound;
    /**
     * The clip duration is kept as a string apart from signsound, so a caller that needs a number
     * must parse it and handle null.
     */
    private String signsoundtime;
    private String toast;
    /**
     * Primitive boolean, so a new instance starts at false; the accessors are isPlaying and
     * setPlaying, which under JavaBeans naming gives a property called playing.
     */
    private boolean isPlaying;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The parameter is named playing, so the assignment needs no this qualifier to reach the
     * field.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
