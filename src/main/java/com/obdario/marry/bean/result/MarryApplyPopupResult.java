/*
 * Holds one MarryApplyBean payload on top of CommonTagBean; data stays null until setData stores a
 * value.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.model.MarryApplyBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 婚恋经纪人申请弹窗
 */
public class MarryApplyPopupResult extends CommonTagBean {
    private MarryApplyBean data;

    public MarryApplyBean getData() {
        return data;
    }

    public void setData(MarryApplyBean data) {
        this.data = data;
    }


}
