/*
 * Carries a flash chat setting change for one user: a status string, the user id and whether the
 * keyboard should open.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 烟火弹设置事件
 */
public class FlashChatSettingEvent implements Serializable {
    /**
     0：未展示，1：前台已展示、2：后台已经展示过，可以弹出系统通知栏
     */
    private String status;
    private String userid;
    /**
     是否打开键盘
     */
    private boolean openKeyboard;

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * The field is a primitive boolean, so it reads false unless setOpenKeyboard(true) was called.
     */
    public boolean isOpenKeyboard() {
        return openKeyboard;
    }

    public void setOpenKeyboard(boolean openKeyboard) {
        this.openKeyboard = openKeyboard;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
