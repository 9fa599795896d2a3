/*
 * Carries the level description view data: background and title images, level texts, a bottom
 * description, a close flag, a button and a titled reward list, all public with plain accessors
 * and no checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 *唯爱牵手等级描述数据
 */
public class CpLevelDescDataBean implements Serializable {
    public String bg;
    public String bottom_desc;
    public CpButtonBean button;
    /**
     * level is text, so it is shown or compared as given; turning it into a number is left to
     * callers.
     */
    public String level;
    public String level_desc;
    public String level_title;
    public String title_bg;
    /**
     * show_close is a String flag, not a boolean, so callers must compare its text and handle
     * null.
     */
    public String show_close;
    public String reward_title;
    /**
     * The setter keeps the passed list itself, so it is shared with the caller rather than copied.
     */
    public List<CpLevelRewardListBean> reward_list;

    public String getBg() {
        return bg;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public CpButtonBean getButton() {
        return button;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_desc() {
        return level_desc;
    }

    public String getLevel_title() {
        return level_title;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public String getShow_close() {
        return show_close;
    }

    public String getReward_title() {
        return reward_title;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_desc(String level_desc) {
        this.level_desc = level_desc;
    }

    public void setLevel_title(String level_title) {
        this.level_title = level_title;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }
}
