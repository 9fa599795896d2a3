/*
 * Wraps one FitDegreeIndexBean in data over BaseBean; data stays null until set, and the accessors
 * only read or replace the reference.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeIndexBean;

/**
 * 速配度首页信息接口返回数据
 */
public class FitDegreeIndexResult extends BaseBean {
    public FitDegreeIndexBean data;

    public FitDegreeIndexBean getData() {
        return data;
    }

    public void setData(FitDegreeIndexBean data) {
        this.data = data;
    }
}
