/*
 * Holds the profile of a family's head: identity, avatar, gender, age and several level fields.
 * Most fields start as empty strings, so getters return "" rather than null when the parsed data
 * omits them, while both avatar frame fields start as null. Each field has a plain getter and
 * setter, and the class is Serializable.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * 家族 - 家主.
 */
public class PatriarchInfo implements Serializable {
    public String avatar = ""; // 用户头像
    /**
     * This field and avatar_frame_image_anim have no initializer, so unlike the neighbouring
     * fields they stay null when unset; check for null before use.
     */
    public String avatar_frame_image;
    public String avatar_frame_image_anim;
    public String userid = ""; // 用户ID
    public String nickname = ""; // 昵称
    public String gender = ""; // 性别
    public String age = ""; // 年龄
    /**
     * Age and the level fields are strings as parsed, not numbers, so convert them where a numeric
     * comparison is needed.
     */
    public String tuhao_honor = ""; // 富豪等级
    public String xingguang_level = ""; // 星光等级
    public String xingguang_icon = ""; // 星光图标
    public String nobility_level = ""; //贵族等级
    public String super_num_level = ""; //号码等级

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    /**
     * Covers avatar through xingguang_icon; the frame fields, nobility_level and super_num_level
     * are not printed.
     */
    @Override
    public String toString() {
        return "PatriarchInfo{" +
                "avatar='" + avatar + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", xingguang_level='" + xingguang_level + '\'' +
                ", xingguang_icon='" + xingguang_icon + '\'' +
                '}';
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }
}
