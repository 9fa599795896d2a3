/*
 * Holds the data for a price increase: a DialogButton and four strings, each behind a getter that
 * returns the field as stored and a setter that stores its argument with no checks. When this
 * object is serialized, the DialogButton it refers to is serialized with it, so that class needs
 * to be serializable or Java serialization fails.
 */
package com.obdario.audioroom.model;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

public class AudioRoomPriceIncrease implements Serializable {
    /**
     * Starts null, and getConfirm_popup returns null until the setter runs, so callers need to
     * check it before use.
     */
    private DialogButton confirm_popup;
    private String corner_mark;
    private String desc;
    private String gift_id;
    private String icon;

    public DialogButton getConfirm_popup() {
        return this.confirm_popup;
    }

    public String getCorner_mark() {
        return this.corner_mark;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getGift_id() {
        return this.gift_id;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setConfirm_popup(DialogButton confirm_popup) {
        this.confirm_popup = confirm_popup;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
