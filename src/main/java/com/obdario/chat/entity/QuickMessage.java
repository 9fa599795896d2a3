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


    public String getContent() {
        return content;
    }


    public String getType() {
        return type;
    }


    public String getIs_top() {
        return is_top;
    }


    public String getCan_top() {
        return can_top;
    }
}
