/*
 * Holds one notice entry as eight public String fields, each with a getter and setter that only
 * read or assign the field, so null or any other text passes through unchanged.
 */
package com.obdario.starwish.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to read back.
 */
public class NoticeListBean implements Serializable{
    /**
     * The fields are public as well as wrapped in accessors, so code may write them directly or
     * through setters and gets the same state either way.
     */
    public String w_id;
    public String avatar;
    public String w_type_image;
    public String nickname;
    public String subtitle;
    public String user_tag;
    public String time;
    public String w_content;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTime() {
        return time;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public String getW_content() {
        return w_content;
    }

    public String getW_id() {
        return w_id;
    }

    public String getW_type_image() {
        return w_type_image;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public void setW_content(String w_content) {
        this.w_content = w_content;
    }

    public void setW_id(String w_id) {
        this.w_id = w_id;
    }

    public void setW_type_image(String w_type_image) {
        this.w_type_image = w_type_image;
    }
}
