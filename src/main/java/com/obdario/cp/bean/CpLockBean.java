/*
 * Holds a user block, title and subtitle images and text, bottom text, two backgrounds and a list
 * of CpLockDataBean entries, with pass-through accessors and no logic.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 唯爱牵手签到配置
 */
public class CpLockBean implements Serializable {

    /**
     * subtitle_text : 对方特征
     * bottom_text : £ CP都找不到了，给你个保护期咯~~
     */

    public UserinfoBean userinfo;
    public String title_bg;
    public String subtitle_text;
    public String subtitle_bg;
    public String bottom_text;
    /**
     * bg1 and bg2 are two independent strings; nothing here chooses between them or falls back
     * from one to the other.
     */
    public String bg1;
    public String bg2;
    /**
     * setList keeps the passed list itself and null stays null, so callers iterating getList must
     * check for null first.
     */
    public List<CpLockDataBean> list;

    public String getBg1() {
        return bg1;
    }

    public String getBg2() {
        return bg2;
    }

    public String getBottom_text() {
        return bottom_text;
    }

    public List<CpLockDataBean> getList() {
        return list;
    }

    public String getSubtitle_bg() {
        return subtitle_bg;
    }

    public String getSubtitle_text() {
        return subtitle_text;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setBg1(String bg1) {
        this.bg1 = bg1;
    }

    public void setBg2(String bg2) {
        this.bg2 = bg2;
    }

    public void setBottom_text(String bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setList(List<CpLockDataBean> list) {
        this.list = list;
    }

    public void setSubtitle_bg(String subtitle_bg) {
        this.subtitle_bg = subtitle_bg;
    }

    public void setSubtitle_text(String subtitle_text) {
        this.subtitle_text = subtitle_text;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

}
