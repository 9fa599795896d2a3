/*
 * Holds one user's display data as String fields with accessors that only get or set: avatar,
 * avatar frame image and its animated form, gender, nickname, tag and id. UserinfoBean uses two of
 * these, one per side of a pair. No serialVersionUID is declared here, so the stream version is
 * computed from the class shape.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpUserInfo implements Serializable {

    public String avatar;
    /**
     * The static frame and the animated frame are separate fields, so one may be set while the
     * other stays null.
     */
    public String avatar_frame_image;
    public String avatar_frame_image_anim;
    public String gender;
    public String nickname;
    public String tag;
    public String userid;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
