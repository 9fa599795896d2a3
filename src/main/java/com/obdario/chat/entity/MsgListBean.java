package com.obdario.chat.entity;

import com.obdario.chat.data.HistoryMsgBean;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * One conversation of the server's list: its last message, unread count, top flag and the
 * partner's profile.
 */
public class MsgListBean implements Serializable {
    private HistoryMsgBean msg;
    private String new_num;
    private String flag_top;
    private UserInfo userinfo;

    public HistoryMsgBean getMsg() {
        return msg;
    }

    public String getNew_num() {
        return new_num;
    }

    public String getFlag_top() {
        return flag_top;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }
}
