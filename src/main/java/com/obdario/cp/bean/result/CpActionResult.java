/*
 * Extends BaseBean with a CpActionDataBean payload and a separate params String. The two are
 * independent, so either may be set without the other.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpActionDataBean;

public class CpActionResult extends BaseBean {

    public CpActionDataBean data;
 
    public String params;

    public CpActionDataBean getData() {
        return data;
    }

    public String getParams() {
        return params;
    }

    public void setData(CpActionDataBean data) {
        this.data = data;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
