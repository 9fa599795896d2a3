/*
 * Wraps one TVWallBean in its data field on top of BaseBean, with a plain getter and setter.
 */
package com.obdario.user.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 列表广告
 */
public class AdNearlistBean extends BaseBean {

    public TVWallBean data;

    public TVWallBean getData() {
        return data;
    }

    public void setData(TVWallBean data) {
        this.data = data;
    }
}
