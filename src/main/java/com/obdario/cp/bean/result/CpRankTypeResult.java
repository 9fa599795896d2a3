/*
 * Wraps a single CpRankTypeDataBean as data, which is null until setData is called; getData hands
 * back the stored reference.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpRankTypeDataBean;

public class CpRankTypeResult extends BaseBean {
    public CpRankTypeDataBean data;

    public CpRankTypeDataBean getData() {
        return data;
    }

    public void setData(CpRankTypeDataBean data) {
        this.data = data;
    }
}
