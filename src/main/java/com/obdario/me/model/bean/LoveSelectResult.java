/*
 * Carries a list of UserInfo results together with a title, a top tips text and an empty-state
 * bean, plus whatever CommonTagBean adds.
 */
package com.obdario.me.model.bean;

import com.obdario.user.model.UserInfo;

import java.util.List;

public class LoveSelectResult extends CommonTagBean {

    public List<UserInfo> data;
    /**
     * Kept beside data, so a caller can read empty_info when the list is null or has no entries;
     * nothing in this class links the two.
     */
    public EmptyInfoBean empty_info;
    public String title;
    public String top_tips;

    public List<UserInfo> getData() {
        return data;
    }

    public EmptyInfoBean getEmpty_info() {
        return empty_info;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }

    public void setEmpty_info(EmptyInfoBean empty_info) {
        this.empty_info = empty_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_tips(String top_tips) {
        this.top_tips = top_tips;
    }
}
