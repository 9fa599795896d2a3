/*
 * Adds an end-page payload in data on top of the CommonTagBean fields; data stays null until set.
 */
package com.obdario.privatelive.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.model.PrivateLiveEndPageBean;

/**
 * 创建描述: 我要结束一对一
 */
public class PrivateLiveEndResult extends CommonTagBean {

    private PrivateLiveEndPageBean data;

    public PrivateLiveEndPageBean getData() {
        return data;
    }

    public void setData(PrivateLiveEndPageBean data) {
        this.data = data;
    }
}
