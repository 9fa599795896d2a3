/*
 * Carries the data for the moment right after a level-up, namely a title background, content
 * lines, a bottom description, a button and a reward list, each with pass-through accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 唯爱牵手成功刚升级时候数据
 */
public class CpLevelUpgradeDataBean implements Serializable {
    public String bottom_desc;
    public CpButtonBean button;
    public String title_bg;
    /**
     * content holds plain strings in the order given, and the setter shares the caller's list
     * rather than copying it.
     */
    public List<String> content;
    public List<CpLevelRewardListBean> reward_list;

    public String getBottom_desc() {
        return bottom_desc;
    }

    public CpButtonBean getButton() {
        return button;
    }

    public String getTitle_bg() {
        return title_bg;
    }

    public List<String> getContent() {
        return content;
    }

    public List<CpLevelRewardListBean> getReward_list() {
        return reward_list;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public void setButton(CpButtonBean button) {
        this.button = button;
    }

    public void setTitle_bg(String title_bg) {
        this.title_bg = title_bg;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setReward_list(List<CpLevelRewardListBean> reward_list) {
        this.reward_list = reward_list;
    }
}
