package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;
import java.util.List;

/**
 * A tips message body: its text and the buttons under it.
 */
public class NewTipsBean implements Serializable {
    private String msg;
    private List<UserExt.ButtonList> button_list;

    public String getMsg() {
        return msg;
    }

    public List<UserExt.ButtonList> getButton_list() {
        return button_list;
    }
}
