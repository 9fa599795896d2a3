/*
 * Extends BaseBean with one CpDailyConfigBean payload in data. getData returns null until it is
 * set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpDailyConfigBean;

// 日常互动配置信息

public class CpDailyConfigResult extends BaseBean {

    public CpDailyConfigBean data;

    public CpDailyConfigBean getData() {
        return data;
    }

    public void setData(CpDailyConfigBean data) {
        this.data = data;
    }
}
