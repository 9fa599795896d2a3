/*
 * Wraps a ThreeStonePublishBean payload in a CommonTagBean subclass; data stays null until set, so
 * callers should check getData() before use.
 */
package com.obdario.threestone.model;

import com.obdario.me.model.bean.CommonTagBean;

public class PublishBean extends CommonTagBean {
    public ThreeStonePublishBean data;

    public ThreeStonePublishBean getData() {
        return data;
    }

    public void setData(ThreeStonePublishBean data) {
        this.data = data;
    }
}
