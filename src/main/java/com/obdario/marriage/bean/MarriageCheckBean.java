/*
 * Adds one MarriageCheckDataBean, held under data, to what BaseBean already provides; it stays
 * null until set.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class MarriageCheckBean extends BaseBean {

    public MarriageCheckDataBean data;

    public MarriageCheckDataBean getData() {
        return data;
    }

    public void setData(MarriageCheckDataBean data) {
        this.data = data;
    }
}
