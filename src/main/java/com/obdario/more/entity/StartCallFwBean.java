/*
 * Extends CommonTagBean with a call id and a description string, each exposed only through a plain
 * getter and setter.
 */
package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

public class StartCallFwBean extends CommonTagBean {
    private String callid;
    private String desc;    //描述

    public String getCallid() {
        return callid;
    }

    public String getDesc() {
        return desc;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
