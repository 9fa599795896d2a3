/*
 * Carries one TVWallBean.TVWallDetailsBean as data, a list of the same type in tv_list and a time
 * string, under CommonTagBean.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class TVWallTopBean extends CommonTagBean {

    public String time;
    public TVWallBean.TVWallDetailsBean data;
    /**
     * tv_list and data are separate references; this class neither puts data into the list nor
     * keeps the two in sync.
     */
    public List<TVWallBean.TVWallDetailsBean> tv_list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public TVWallBean.TVWallDetailsBean getData() {
        return data;
    }

    public void setData(TVWallBean.TVWallDetailsBean data) {
        this.data = data;
    }

    public List<TVWallBean.TVWallDetailsBean> getTv_list() {
        return tv_list;
    }

    public void setTv_list(List<TVWallBean.TVWallDetailsBean> tv_list) {
        this.tv_list = tv_list;
    }

}
