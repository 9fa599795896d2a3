package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 定时本地推送
 */
public class LocalTimePushData implements Serializable {
    private String time;
    private String title;
    private String content;
    private String tag;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
