package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AppLogEntity extends DBEntity {

    private Long _id;
    private String time;
    private String ext;
    private String title;
    private String json;

    public AppLogEntity() {
    }

    public AppLogEntity(Long _id, String time, String ext, String title, String json) {
        this._id = _id;
        this.time = time;
        this.ext = ext;
        this.title = title;
        this.json = json;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
