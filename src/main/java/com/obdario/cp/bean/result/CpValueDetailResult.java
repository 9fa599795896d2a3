/*
 * Wraps one CpValueDetailDataBean as data. It stays null until setData is called, and getData
 * returns that stored reference.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpValueDetailDataBean;

public class CpValueDetailResult extends BaseBean {
    public CpValueDetailDataBean data;

    public CpValueDetailDataBean getData() {
        return data;
    }

    public void setData(CpValueDetailDataBean data) {
        this.data = data;
    }
}
