/*
 * Wraps the PK response-list reply: the CommonTagBean fields plus a list of PkNotAcceptUserBean
 * entries in data, which is null until set.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

/**
 * 类描述：PK回应列表接口
 */
public class PkNotAcceptListResult extends CommonTagBean {
    public List<PkNotAcceptUserBean> data;

    public List<PkNotAcceptUserBean> getData() {
        return data;
    }

    public void setData(List<PkNotAcceptUserBean> data) {
        this.data = data;
    }
}
