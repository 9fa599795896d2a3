/*
 * Holds one record with an id, pic_url, and start, end and show times as Strings, plus a localPath
 * field; every method reads or assigns one field.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

/**
 * --开发启动页广告图片实体--
 */
public class OpenScreenBean implements Serializable {

    public String id;
    public String pic_url;
    public String start_time;
    public String end_time;
    /**
     * A String, so a display duration must be parsed before use, and Integer.parseInt fails on
     * null or non-digit text.
     */
    public String show_time;

    /**广告图本地地址*/
    public String localPath;


    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * localPath is not transient, so Java serialization writes it along with the other fields, and
     * it comes back on deserialization.
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
