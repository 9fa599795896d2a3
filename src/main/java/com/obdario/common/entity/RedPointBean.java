package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 各菜单（私聊、聊天室、家族）中红点的显示设置
 */
public class RedPointBean implements Serializable {
    public List<DataBean> chat;
    public List<DataBean> roomchat;
    public List<DataBean> family;

    public List<DataBean> getChat() {
        return chat;
    }

    public List<DataBean> getRoomchat() {
        return roomchat;
    }

    public List<DataBean> getFamily() {
        return family;
    }

    /** 菜单项的 key 与红点显示方式 */
    public static class DataBean implements Serializable {
        public String key;
        public String is_show;

        public String getKey() {
            return key;
        }

        public String getIs_show() {
            return is_show;
        }
    }
}
