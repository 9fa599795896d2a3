/*
 * Extends BaseBean with a single CpAchieveBean payload in data, which stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpAchieveBean;

public class CpAchieveResult extends BaseBean {

    public CpAchieveBean data;

    public CpAchieveBean getData() {
        return data;
    }

    public void setData(CpAchieveBean data) {
        this.data = data;
    }


}
