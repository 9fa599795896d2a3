/*
 * Groups two CpUserInfo objects, my and to. Its fixed serialVersionUID keeps the stream version
 * stable when fields change in compatible ways.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class UserinfoBean implements Serializable {

    /**
     * 版本号.
     */
    public static final long serialVersionUID = -7575793442992290351L;

    public CpUserInfo my;
    public CpUserInfo to;

    public CpUserInfo getMy() {
        return my;
    }

    public CpUserInfo getTo() {
        return to;
    }

    public void setMy(CpUserInfo my) {
        this.my = my;
    }

    public void setTo(CpUserInfo to) {
        this.to = to;
    }
}
