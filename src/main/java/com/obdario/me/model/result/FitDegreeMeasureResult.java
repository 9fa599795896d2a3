/*
 * Wraps one FitDegreeMeasureBean in data over the BaseBean fields; nothing defaults it, so data is
 * null until set directly or through setData.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

/**
 * 速配度测试题返回数据
 */
public class FitDegreeMeasureResult extends BaseBean {
    public FitDegreeMeasureBean data;

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }
}
