/*
 * Holds one chat background choice: an identifying key, two string flags for the live room and
 * voice room listings, and two image URLs, all stored as given with no checks.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ChatMessageBgListBean implements Serializable {
    private String key;//	聊天背景标识
    /**
     * Flags are text, so "1".equals(show_live) is false both for "0" and for a field that was
     * never set and is still null.
     */
    private String show_live;//	直播间-是否显示前三，0隐藏，1显示
    private String show_audioroom;//	语音房-是否显示前三，0隐藏，1显示
    private String bg_url;//	聊天背景-图片地址
    private String bg_icon_url;//	icon展示，为高斯模糊底图

    public String getBg_icon_url() {
        return bg_icon_url;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getKey() {
        return key;
    }

    public String getShow_audioroom() {
        return show_audioroom;
    }

    public String getShow_live() {
        return show_live;
    }

    public void setBg_icon_url(String bg_icon_url) {
        this.bg_icon_url = bg_icon_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShow_audioroom(String show_audioroom) {
        this.show_audioroom = show_audioroom;
    }

    public void setShow_live(String show_live) {
        this.show_live = show_live;
    }
}
