package com.rensavio.im.data.msg;

import java.io.Serializable;

/**
 * 消息里的聊天卡片（chat_card）：图片、文字和标签
 */
public class ChtCardBean implements Serializable {
    private String image;
    private String content;
    private String tag;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
