package com.obdario.chat.model.bean;

/**
 * 视频通话设置面板的一项，key 为配置的菜单名（switch_video、changelens、switch_audio、beauty）。
 */
public class VideoConfigBean {
    private String key;

    public VideoConfigBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
