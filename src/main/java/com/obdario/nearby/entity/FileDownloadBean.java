package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 下载状态: the voice sign of the user at a list position (state 1 = downloaded).
 */
public class FileDownloadBean implements Serializable {

    private String userid;
    private int position;
    private int state;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
