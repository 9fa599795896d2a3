package com.obdario.user.model;

import java.io.Serializable;

/**
 * 气泡礼物的提示配置
 */
public class BubbleGiftBean implements Serializable {
    private String tips_time;
    private String show_popup;

    public String getTips_time() {
        return tips_time;
    }

    public void setTips_time(String tips_time) {
        this.tips_time = tips_time;
    }

    public String getShow_popup() {
        return show_popup;
    }

    public void setShow_popup(String show_popup) {
        this.show_popup = show_popup;
    }
}
