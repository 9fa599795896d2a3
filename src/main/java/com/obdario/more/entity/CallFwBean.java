/*
 * Serializable holder for a call-forwarding switch request: a user id, a delay and an enable
 * state, all kept as strings, plus a DialogButton popup. It has only plain getters and setters
 * with no checks, so any unset field reads as null.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 呼叫转移设置开关请求信息
 */
public class CallFwBean implements Serializable {
    private String delay;   //延时
    private String enable;  //设置状态
    private String user_id; //用户ID
    private DialogButton popup; //弹窗

    public String getDelay() {
        return delay;
    }

    public String getEnable() {
        return enable;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
