/*
 * Holds two strings on top of CommonTagBean's fields: a dataJson payload kept as unparsed text and
 * a userid, both null until set.
 */
package com.obdario.chatroom.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class ChatRoomSetTopMessageResult extends CommonTagBean {
    private String dataJson;
    private String userid;

    public String getDataJson() {
        return dataJson;
    }

    public String getUserid() {
        return userid;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
