/*
 * Pairs a single ids string with a list of names; getNames and setNames hand over the list itself,
 * so edits through either are shared with the bean.
 */
package com.obdario.chatroom.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天室在at联想列表返回实体
 */
public class ChatRoomAtData implements Serializable {
    public String ids;
    public List<String >names;

    public String getIds() {
        return ids;
    }

    public List<String> getNames() {
        return names;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }
}
