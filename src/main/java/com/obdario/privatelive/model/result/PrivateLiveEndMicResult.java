/*
 * Adds a mic result payload in data to whatever CommonTagBean carries; data stays null until set.
 */
package com.obdario.privatelive.model.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.model.PrivateLiveMicEndBean;

/**
 * 创建描述: 上麦下麦结果
 */
public class PrivateLiveEndMicResult extends CommonTagBean {

    private PrivateLiveMicEndBean data;

    public PrivateLiveMicEndBean getData() {
        return data;
    }

    public void setData(PrivateLiveMicEndBean data) {
        this.data = data;
    }
}
