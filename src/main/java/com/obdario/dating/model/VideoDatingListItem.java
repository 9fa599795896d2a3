/*
 * One row of the video dating list, all fields Strings with plain accessors. VideoDatingListBinder
 * reads the nickname, remark, button texts and images, corner icon, avatar, video_pic and
 * user_tag. It does not read scroll_time, video_url, id or userid.
 */
package com.obdario.dating.model;

import java.io.Serializable;

public class VideoDatingListItem implements Serializable {

    private String button_desc;
    /**
     * An empty button_icon or corner_icon makes the binder hide that view rather than load it.
     */
    private String button_icon;
    private String button_text;
    private String avatar;
    /**
     * Stored as text, so any timing use must parse it.
     */
    private String scroll_time;
    /**
     * The binder shows and loads the cover only when this is non-empty; otherwise it clears the
     * image.
     */
    private String video_pic;
    private String video_url;
    private String id;
    private String userid;
    /**
     * Passed to ConfigResponseParser.handleTag when the name or avatar is clicked.
     */
    private String user_tag;
    private String nickname;
    private String remark;
    /**
     * Loaded by the binder on every bind, with no emptiness check.
     */
    private String button_bg;
    private String corner_icon;

    /**
     * Getters return fields unchanged, null included; the binder hands them straight to
     * TextView.setText.
     */
    public String getButton_desc() {
        return button_desc;
    }

    public String getButton_icon() {
        return button_icon;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScroll_time() {
        return scroll_time;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getButton_bg() {
        return button_bg;
    }

    public String getCorner_icon() {
        return corner_icon;
    }

    /**
     * Setters assign without validation.
     */
    public void setButton_desc(String button_desc) {
        this.button_desc = button_desc;
    }

    public void setButton_icon(String button_icon) {
        this.button_icon = button_icon;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setScroll_time(String scroll_time) {
        this.scroll_time = scroll_time;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setButton_bg(String button_bg) {
        this.button_bg = button_bg;
    }

    public void setCorner_icon(String corner_icon) {
        this.corner_icon = corner_icon;
    }
}
