/*
 * Holds one row of a user list. It covers profile fields (age, id, avatar, gender, nickname,
 * remark), relationship data (intimacy, follow state, follow tag), a voice signature's address and
 * length, a toast text and a boolean playing flag. Every field is public and the accessors add
 * nothing, so callers may read or write either way. Only isPlaying is a primitive, so it starts
 * false instead of null and can never be missing.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpUserListData implements Serializable{

    /**
     * 年龄.
     */
    public String age;
    /**
     * 用户ID
     */
    public String userid;
    /**
     * 头像.
     */
    public String avatar;
    /**
     * 关系亲密度
     */
    public String friendly;
    /**
     * 性别.
     */
    public String gender;
    /**
     * 是否关注
     */
    public String isfollowed;
    /**
     * 用户昵称.
     */
    public String nickname;
    /**
     * 备注名.
     */
    public String remark;
    /**
     * 签名音频地址.
     */
    public String signsound;
    /**
     * 签名音频时长.
     */
    public String signsoundtime;
    /**
     * 关注标签.
     */
    public String tag;

    /**
     * Stored per row, so each entry carries its own text. It is null when not set.
     */
    public String toast;
    
    /**
     * Not transient, so it is written along with the other fields when the object is serialized.
     * Its accessors use the bean naming isPlaying/setPlaying rather than getIsPlaying.
     */
    public boolean isPlaying;

    /**
     * Leaves every String field null and isPlaying false.
     */
    public CpUserListData() {
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getGender() {
        return gender;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public String getTag() {
        return tag;
    }

    public String getToast() {
        return toast;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
