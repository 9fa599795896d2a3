package com.obdario.chat.data;

import java.io.Serializable;

/**
 * 聊天页亲密度引导：图标与文字（登录后配置的 chat_show_intimate）
 */
public class ChatShowIntimateBean implements Serializable {
    public String icon;
    public String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
