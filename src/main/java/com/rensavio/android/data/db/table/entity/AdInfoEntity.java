package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AdInfoEntity extends DBEntity {

    private Long _id;
    private String id;
    private String url;
    private String type;
    private String duration;
    private int failtime;
    private String content;
    private String style;
    private String src;
    private String show_front;
    private String href;
    private String end_time;
    private String start_time;
    private String ad_tag;
    private String timestamp;

    public AdInfoEntity() {
    }

    public AdInfoEntity(Long _id, String id, String url, String type, String duration, int failtime, String content, String style, String src, String show_front, String href, String end_time, String start_time, String ad_tag, String timestamp) {
        this._id = _id;
        this.id = id;
        this.url = url;
        this.type = type;
        this.duration = duration;
        this.failtime = failtime;
        this.content = content;
        this.style = style;
        this.src = src;
        this.show_front = show_front;
        this.href = href;
        this.end_time = end_time;
        this.start_time = start_time;
        this.ad_tag = ad_tag;
        this.timestamp = timestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFailtime() {
        return failtime;
    }

    public void setFailtime(int failtime) {
        this.failtime = failtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getShow_front() {
        return show_front;
    }

    public void setShow_front(String show_front) {
        this.show_front = show_front;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(String ad_tag) {
        this.ad_tag = ad_tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** The ad's times and tag arrive as numbers (AdInfo) and are kept as text. */
    public void setEnd_time(long end_time) {
        this.end_time = String.valueOf(end_time);
    }

    public void setStart_time(long start_time) {
        this.start_time = String.valueOf(start_time);
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = String.valueOf(ad_tag);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = String.valueOf(timestamp);
    }
}
