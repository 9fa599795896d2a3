/*
 * Wraps a single SendBean in data, on top of CommonTagBean's fields; data stays null until set.
 */
package com.obdario.chatroom.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * Description:刷新任务列表
 */
public class ChatRoomTaskRefreshResult extends CommonTagBean {

    private SendBean data;

    public SendBean getData() {
        return data;
    }

    public void setData(SendBean data) {
        this.data = data;
    }
}
