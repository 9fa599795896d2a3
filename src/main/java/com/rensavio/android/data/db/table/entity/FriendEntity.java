package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class FriendEntity extends DBEntity {

    private Long _id;
    private String userid;
    private String blog_general;
    private String blog_list;
    private String handle_notice;
    private String follow;
    private String fromdate;
    private String todate;

    public FriendEntity() {
    }

    public FriendEntity(Long _id, String userid, String blog_general, String blog_list, String handle_notice, String follow, String fromdate, String todate) {
        this._id = _id;
        this.userid = userid;
        this.blog_general = blog_general;
        this.blog_list = blog_list;
        this.handle_notice = handle_notice;
        this.follow = follow;
        this.fromdate = fromdate;
        this.todate = todate;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBlog_general() {
        return blog_general;
    }

    public void setBlog_general(String blog_general) {
        this.blog_general = blog_general;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }
}
