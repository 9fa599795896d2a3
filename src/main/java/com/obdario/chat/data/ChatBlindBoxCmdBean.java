/*
 * Holds one blind-box command as six text fields, each with a plain getter and setter. Nothing is
 * checked or converted, and the class implements Serializable so instances can go through Java
 * serialization.
 */
package com.obdario.chat.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization works one out from the class shape.
 * Adding or removing a field changes that value.
 */
public class ChatBlindBoxCmdBean implements Serializable {

    /**
     * blind_rule_tag : A
     * expire_time : 1
     * now_count : 2
     * toast : aaa
     * total_count : 3
     * unlock_status : 4
     */

    private String blind_rule_tag;
    /**
     * Every value is kept as a String, counts included, so callers must parse now_count and
     * total_count before any arithmetic. A field stays null until its setter is called.
     */
    private String expire_time;
    private String now_count;
    private String toast;
    private String total_count;
    private String unlock_status;

    public String getBlind_rule_tag() {
        return blind_rule_tag;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getNow_count() {
        return now_count;
    }

    public String getToast() {
        return toast;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getUnlock_status() {
        return unlock_status;
    }

    public void setBlind_rule_tag(String blind_rule_tag) {
        this.blind_rule_tag = blind_rule_tag;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setNow_count(String now_count) {
        this.now_count = now_count;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public void setUnlock_status(String unlock_status) {
        this.unlock_status = unlock_status;
    }
}
