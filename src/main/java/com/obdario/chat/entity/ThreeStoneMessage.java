package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 三生石消息卡片（消息扩展 karma_stone，Gson 解析）：按钮文字与点击跳转 tag。
 */
public class ThreeStoneMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String button_text;
    private String tag;

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
