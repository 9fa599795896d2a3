/*
 * Reuses the key and two display flags of ChatMessageBgListBean but pairs them with a task button
 * icon URL and a task message background URL, all kept as unchecked strings.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ChatMessageTaskTitleListBean implements Serializable {
    private String key;//	任务名称
    private String show_live;//	直播间-是否显示前三，0隐藏，1显示
    private String show_audioroom;//	语音房-是否显示前三，0隐藏，1显示
    /**
     * Both URL fields are plain strings that no setter checks, so an empty or malformed address
     * reaches whatever loads the image unchanged.
     */
    private String icon_url;//	任务完成按钮-图片地址
    private String bg_url;//	任务消息背景-图片地址

    public String getBg_url() {
        return bg_url;
    }

    public String getIcon_url() {
        return icon_url;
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

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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
