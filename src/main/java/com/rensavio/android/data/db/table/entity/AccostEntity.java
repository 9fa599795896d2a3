package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AccostEntity extends DBEntity {

    private Long _id;
    private String blog_id;
    private long call_time;
    private String user_id;
    private long call_time_first;

    public AccostEntity() {
    }

    public AccostEntity(Long _id, String blog_id, long call_time, String user_id, long call_time_first) {
        this._id = _id;
        this.blog_id = blog_id;
        this.call_time = call_time;
        this.user_id = user_id;
        this.call_time_first = call_time_first;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public long getCall_time() {
        return call_time;
    }

    public void setCall_time(long call_time) {
        this.call_time = call_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getCall_time_first() {
        return call_time_first;
    }

    public void setCall_time_first(long call_time_first) {
        this.call_time_first = call_time_first;
    }
}
