package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 亲密度进度条两端的礼物入口（send_gift / cp_entrance）：图标、文字、按钮 svga 与点击跳转 tag。
 */
public class SendGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String icon;
    private String text;
    private String gift_button_svga;
    private String tag;

    public String getIcon() {
        return icon;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGift_button_svga() {
        return gift_button_svga;
    }

    public String getTag() {
        return tag;
    }

}
