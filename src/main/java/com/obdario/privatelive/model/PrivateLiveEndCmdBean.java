/*
 * Holds three strings for the end of a one-to-one session, exposed through plain getters and
 * setters with no validation.
 */
package com.obdario.privatelive.model;

import java.io.Serializable;

/**
 * 创建描述: 结束一对一
 */
public class PrivateLiveEndCmdBean implements Serializable {

    /**
     * not_end_page is text, not a boolean, so a reader must compare its contents; null means it
     * was never set.
     */
    private String not_end_page;
    private String room_id;
    private String toast_content;

    public String getNot_end_page() {
        return not_end_page;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getToast_content() {
        return toast_content;
    }

    public void setNot_end_page(String not_end_page) {
        this.not_end_page = not_end_page;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setToast_content(String toast_content) {
        this.toast_content = toast_content;
    }
}
