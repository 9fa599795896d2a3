/*
 * Serializable result of committing a payment order. paymode holds the mode as a string, and the
 * other four fields hold per-mode data: wxpay_args, alipay_sign, ali_agreement_pay and
 * lakala_counter_url.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class OrderCommitDataBean implements Serializable {

    /**
     * WxpayArgsBean has no import, so it resolves to this package.
     */
    public WxpayArgsBean wxpay_args;
    /**
     * Nothing in this class ties paymode to the other fields, so all five can be set or null
     * independently.
     */
    public String paymode;
    public String alipay_sign;
    public String ali_agreement_pay;
    public String lakala_counter_url;

    public String getAli_agreement_pay() {
        return ali_agreement_pay;
    }

    public String getAlipay_sign() {
        return alipay_sign;
    }

    public String getLakala_counter_url() {
        return lakala_counter_url;
    }

    public String getPaymode() {
        return paymode;
    }

    public WxpayArgsBean getWxpay_args() {
        return wxpay_args;
    }

    public void setAli_agreement_pay(String ali_agreement_pay) {
        this.ali_agreement_pay = ali_agreement_pay;
    }

    public void setAlipay_sign(String alipay_sign) {
        this.alipay_sign = alipay_sign;
    }

    public void setLakala_counter_url(String lakala_counter_url) {
        this.lakala_counter_url = lakala_counter_url;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public void setWxpay_args(WxpayArgsBean wxpay_args) {
        this.wxpay_args = wxpay_args;
    }
}
