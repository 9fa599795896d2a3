/*
 * Wraps a single CpRankListDataBean as data, which is null until setData is called; getData
 * returns that same stored reference.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpRankListDataBean;

public class CpRankDataResult extends BaseBean {
    public CpRankListDataBean data;

    public CpRankListDataBean getData() {
        return data;
    }

    public void setData(CpRankListDataBean data) {
        this.data = data;
    }
}
