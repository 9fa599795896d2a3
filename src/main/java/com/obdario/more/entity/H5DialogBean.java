/*
 * Serializable holder of six string fields for a dialog: an action id, a title, close and delay
 * values, plus the fields c and u. Each field has a bare getter and setter, and any unset field
 * reads as null.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class H5DialogBean implements Serializable {
    private String action_id;
    private String c;
    private String close;   //关闭
    /**
     * Kept as a string, so any timing use must parse it first.
     */
    private String delay;   //延时
    private String title;   //标题
    private String u;

    public String getAction_id() {
        return action_id;
    }

    public String getC() {
        return c;
    }

    public String getClose() {
        return close;
    }

    public String getDelay() {
        return delay;
    }

    public String getTitle() {
        return title;
    }

    public String getU() {
        return u;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setU(String u) {
        this.u = u;
    }
}
