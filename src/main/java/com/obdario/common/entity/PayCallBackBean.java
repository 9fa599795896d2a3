package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 支付结果接口的返回：结果页的内容
 */
public class PayCallBackBean extends BaseBean {
    public PayCallBackDataBean data;

    public PayCallBackDataBean getData() {
        return data;
    }

    public void setData(PayCallBackDataBean data) {
        this.data = data;
    }
}
