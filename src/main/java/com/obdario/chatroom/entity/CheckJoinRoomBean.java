/*
 * Wraps a join-room check response: BaseBean's inherited fields plus one DialogButton, reachable
 * directly or through its getter and setter.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class CheckJoinRoomBean extends BaseBean {
    public DialogButton data; //弹框消息内容和按钮

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
