/*
 * Extends CommonTagBean with two more string fields, text and time_text. Each is a plain public
 * field with a getter and setter and is null until set.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class InvitePkResult extends CommonTagBean {
    public String text;
    public String time_text;

    public String getText() {
        return text;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }
}
