package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 应用评价弹窗的配置
 */
public class AppEvaluateDataBean implements Serializable {
    private String type;
    private String delay_time;
    private String text_encourage;
    private String text_good;
    private String text_bad;
    private String tag_bad;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public String getText_encourage() {
        return text_encourage;
    }

    public void setText_encourage(String text_encourage) {
        this.text_encourage = text_encourage;
    }

    public String getText_good() {
        return text_good;
    }

    public void setText_good(String text_good) {
        this.text_good = text_good;
    }

    public String getText_bad() {
        return text_bad;
    }

    public void setText_bad(String text_bad) {
        this.text_bad = text_bad;
    }

    public String getTag_bad() {
        return tag_bad;
    }

    public void setTag_bad(String tag_bad) {
        this.tag_bad = tag_bad;
    }
}
