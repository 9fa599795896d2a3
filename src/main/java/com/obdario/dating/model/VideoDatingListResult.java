/*
 * Response wrapper that adds a VideoDatingListDataBean, under data, to what CommonTagBean carries.
 */
package com.obdario.dating.model;

import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingListResult extends CommonTagBean {

    /**
     * Null until setData is called; readers must check it before reaching getList.
     */
    private VideoDatingListDataBean data;

    public VideoDatingListDataBean getData() {
        return data;
    }

    public void setData(VideoDatingListDataBean data) {
        this.data = data;
    }
}
