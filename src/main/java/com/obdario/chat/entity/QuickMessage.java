package com.obdario.chat.entity;

/**
 * 快捷消息（常用语），由快捷消息接口下发（Gson 解析）。type "0" 为自定义。
 */
public class QuickMessage {
    private String id;
    private String content;
    private String type;
    private String is_top;
    private String can_top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getCan_top() {
        return can_top;
    }
}
