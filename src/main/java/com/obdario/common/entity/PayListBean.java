package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 支付方式列表：支付宝与微信各自的名称、图标与角标
 */
public class PayListBean implements Serializable {
    public PayListDataBean alipay;
    public PayListDataBean wxpay;

    public PayListDataBean getAlipay() {
        return alipay;
    }

    public void setAlipay(PayListDataBean alipay) {
        this.alipay = alipay;
    }

    public PayListDataBean getWxpay() {
        return wxpay;
    }

    public void setWxpay(PayListDataBean wxpay) {
        this.wxpay = wxpay;
    }
}
