/*
 * Extends CommonTagBean with one HeartInfoBean payload in data, which stays null until setData is
 * called.
 */
package com.obdario.view.model.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class HeartInfoResult extends CommonTagBean {
    public HeartInfoBean data;

    public HeartInfoBean getData() {
        return data;
    }

    public void setData(HeartInfoBean data) {
        this.data = data;
    }


}
