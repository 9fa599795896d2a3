package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 消息弹窗配置
 */
public class MsgPopupConfig implements Serializable {
    private String config_val;
    private String show_popup;
    private String show_config;
    private String show_detail;
    private String show_reply;
    private String general_text;
    private String stay_time;

    public String getConfig_val() {
        return config_val;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }

    public String getShow_popup() {
        return show_popup;
    }

    public void setShow_popup(String show_popup) {
        this.show_popup = show_popup;
    }

    public String getShow_config() {
        return show_config;
    }

    public void setShow_config(String show_config) {
        this.show_config = show_config;
    }

    public String getShow_detail() {
        return show_detail;
    }

    public void setShow_detail(String show_detail) {
        this.show_detail = show_detail;
    }

    public String getShow_reply() {
        return show_reply;
    }

    public void setShow_reply(String show_reply) {
        this.show_reply = show_reply;
    }

    public String getGeneral_text() {
        return general_text;
    }

    public void setGeneral_text(String general_text) {
        this.general_text = general_text;
    }

    public String getStay_time() {
        return stay_time;
    }

    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }
}
