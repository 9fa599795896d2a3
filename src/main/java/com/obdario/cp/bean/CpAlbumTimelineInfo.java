/*
 * Serializable holder for one couple album timeline entry: the author's avatar and frame images,
 * text content, a dateline string, like state, and the photos of that entry. The photos reuse
 * CpAlbumPhotosInfo, plus one Pic_Size value. All values are stored as received, with no
 * conversion; setters and getters only pass fields through.
 */
package com.obdario.cp.bean;

import com.obdario.dynamic.entity.Pic_Size;

import java.io.Serializable;
import java.util.List;

public class CpAlbumTimelineInfo implements Serializable {
    private String avatar;
    private String avatar_frame_image;
    /**
     * Kept apart from avatar_frame_image; the class does not choose between them, so the caller
     * picks which frame to show.
     */
    private String avatar_frame_image_anim;
    private String content;
    /**
     * Time value kept as a raw string; no date parsing happens here.
     */
    private String dateline;
    private String id;
    private String is_like;
    private String show_heart;
    private String userid;
    /**
     * May be null when absent. getPic_list returns this same list, so changes a caller makes to it
     * show up in this object.
     */
    private List<CpAlbumPhotosInfo> pic_list;
    /**
     * A single Pic_Size for the entry rather than one per photo.
     */
    private Pic_Size picture_size;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getContent() {
        return content;
    }

    public String getDateline() {
        return dateline;
    }

    public String getId() {
        return id;
    }

    public String getIs_like() {
        return is_like;
    }

    public List<CpAlbumPhotosInfo> getPic_list() {
        return pic_list;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public String getShow_heart() {
        return show_heart;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setPic_list(List<CpAlbumPhotosInfo> pic_list) {
        this.pic_list = pic_list;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public void setShow_heart(String show_heart) {
        this.show_heart = show_heart;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
