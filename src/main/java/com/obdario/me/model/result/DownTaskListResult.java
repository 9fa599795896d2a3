/*
 * Holds a title, a description, a description icon string and a list of DownTaskListBean items on
 * top of what CommonTagBean carries, with only plain getters and setters.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.DownTaskListBean;

import java.util.List;

public class DownTaskListResult extends CommonTagBean {

    private String title;
    private String desc;
    private String desc_icon;
    private List<DownTaskListBean> list;

    public String getDesc() {
        return desc;
    }

    public String getDesc_icon() {
        return desc_icon;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits show through this object,
     * and it is null, not empty, until setList is called.
     */
    public List<DownTaskListBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_icon(String desc_icon) {
        this.desc_icon = desc_icon;
    }

    public void setList(List<DownTaskListBean> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
