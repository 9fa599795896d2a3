/*
 * Serializable holder of five string settings, call, download, enable, im and sys, each a public
 * field with a plain getter and setter. Every field starts as an empty string rather than null, so
 * a read before any set returns "" and not null.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class HwLocalConfig implements Serializable {
    public String call = "";
    public String download = "";
    public String enable = "";
    public String im = "";
    public String sys = "";

    public String getCall() {
        return this.call;
    }

    public String getDownload() {
        return this.download;
    }

    public String getEnable() {
        return this.enable;
    }

    public String getIm() {
        return this.im;
    }

    public String getSys() {
        return this.sys;
    }

    public void setCall(String str) {
        this.call = str;
    }

    public void setDownload(String str) {
        this.download = str;
    }

    public void setEnable(String str) {
        this.enable = str;
    }

    public void setIm(String str) {
        this.im = str;
    }

    public void setSys(String str) {
        this.sys = str;
    }
}
