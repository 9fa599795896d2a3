/*
 * Represents one post in the CP daily feed: ids, avatar, like state, title and description, a
 * content type, an optional video URL and duration, media size, a date and weekday header, and
 * picture URLs. Most fields are strings. isDescTextExpand and positions are primitives that
 * default to false and 0 and are set through their own setters.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cp恋爱日常
 *
 */
public class CpDailyListBean implements Serializable {

    /**
     * id
     */
    public String id;

    /**
     * user_id and userid are separate fields with separate accessors and are never synced. Code
     * must read the one that was actually filled.
     */
    public String user_id;
    public String cp_id;
    public String avatar;
    /**
     * 用户id
     */
    public String userid;
    /**
     * is_like is a string, so toggling it means writing the new text value back with setIs_like.
     */
    public String is_like;
    public String title;
    public String description;
    /**
     * type, video_url and pictures are stored independently, and callers decide which media to
     * show from them.
     */
    public String type;

    //已展开
    public boolean isDescTextExpand;
    public String video_url;
    public String video_time;
    /**
     * height and width are strings. A caller that sizes media from them must parse both and guard
     * against null or zero before dividing.
     */
    public String height;
    public String width;
    public String title_date;
    public String title_week;
    /**
     * getPictures returns this same list, so changes made through it are visible to every holder
     * of the bean.
     */
    public List<String> pictures;
    /**
     * Plain int that defaults to 0 and is only changed by setPositions.
     */
    public int positions;

    public String getAvatar() {
        return avatar;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getDescription() {
        return description;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIs_like() {
        return is_like;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public int getPositions() {
        return positions;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_date() {
        return title_date;
    }

    public String getTitle_week() {
        return title_week;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWidth() {
        return width;
    }

    public boolean isDescTextExpand() {
        return isDescTextExpand;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    /**
     * The setter drops the "is" prefix, so JavaBean tools see setDescTextExpand and
     * isDescTextExpand as one boolean property, descTextExpand.
     */
    public void setDescTextExpand(boolean DescTextExpand) {
        isDescTextExpand = DescTextExpand;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_date(String title_date) {
        this.title_date = title_date;
    }

    public void setTitle_week(String title_week) {
        this.title_week = title_week;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
