package com.obdario.ad.entity;

import java.io.Serializable;

/**
 * 开屏 / 全屏广告（服务端 JSON 与表 adinfo 的一行）；start_time、end_time 为秒，ad_tag 为 1 表示已展示过
 */
public class AdInfo implements Serializable {

    private String _id;
    private String id;
    private String url;
    private String type;
    private String duration;
    private String content;
    private String style;
    private String src;
    private String show_front;
    private String href;
    private int failtime;
    private long start_time;
    private long end_time;
    private int ad_tag;
    private long timestamp;

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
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

    public int getFailtime() {
        return failtime;
    }

    public void setFailtime(int failtime) {
        this.failtime = failtime;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(int ad_tag) {
        this.ad_tag = ad_tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFailtime(String failtime) {
        this.failtime = (int) parseLong(failtime);
    }

    public void setStart_time(String start_time) {
        this.start_time = parseLong(start_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = parseLong(end_time);
    }

    public void setAd_tag(String ad_tag) {
        this.ad_tag = (int) parseLong(ad_tag);
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = parseLong(timestamp);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
