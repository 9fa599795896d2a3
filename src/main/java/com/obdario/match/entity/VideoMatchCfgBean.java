package com.obdario.match.entity;

import java.io.Serializable;

public class VideoMatchCfgBean implements Serializable {

    private String mode;
    private String waiting_btn_show;

    public String getMode() {
        return mode;
    }

    public String getWaiting_btn_show() {
        return waiting_btn_show;
    }
}
