package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 私聊快捷栏的视频邀请入口（Gson 解析）：文字、图标与点击跳转 tag。
 */
public class ChatInviteVideoQuickBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String content;
    private String icon;
    private String icon_bg;
    private String single_icon;
    private String show_anim;
    private String tag;

    public String getType() {
        return type;
    }


    public String getContent() {
        return content;
    }


    public String getIcon() {
        return icon;
    }


    public String getIcon_bg() {
        return icon_bg;
    }

    public String getSingle_icon() {
        return single_icon;
    }

    public String getShow_anim() {
        return show_anim;
    }

    public String getTag() {
        return tag;
    }

}
