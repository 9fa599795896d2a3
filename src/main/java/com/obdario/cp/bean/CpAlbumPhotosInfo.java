/*
 * Serializable holder for one photo in a couple album: ids of the post, couple and owner, the
 * picture URL, a like flag and a type code. Every field is a plain String with no parsing or
 * defaults.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpAlbumPhotosInfo implements Serializable {
    /**
     * String codes for the type field, so they must be compared with equals against getType().
     * Codes 4 and 5 extend the three listed on the field.
     */
    public static final String TYPE_COVER = "1";
    public static final String TYPE_OTHER = "2";
    public static final String TYPE_ME = "3";
    public static final String TYPE_COVER_OTHER = "4";
    public static final String TYPE_COVER_ME = "5";

    private String blog_id;
    private String cp_id;
    private String id;
    /**
     * Like state is kept as the raw string; any check against it happens in the caller.
     */
    private String is_like;
    private String pic_url;
    private String type;//1 封面 2他的 3:我的
    /**
     * Raw string flag with no interpretation in this class.
     */
    private String show_owner;
    private String userid;

    public String getBlog_id() {
        return blog_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getId() {
        return id;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getShow_owner() {
        return show_owner;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setShow_owner(String show_owner) {
        this.show_owner = show_owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
