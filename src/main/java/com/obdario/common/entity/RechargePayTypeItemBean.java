/*
 * Describes one payment-method choice for recharging: its pay mode, a local resource id or remote
 * URL, label text, a corner mark and a discount label.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class RechargePayTypeItemBean implements Serializable {
    /**
     * resId is a primitive int, so an unset id reads as 0 rather than null, unlike the string
     * fields.
     */
    private int resId;         // 资源id
    private String resUrl;     // 资源url
    private String text;       // item内容
    private String corner_mark;        // 角标
    private String immediate_reduction;//立减优惠标注文案

    private String pay_mode;//支付方式

    /**
     * The only constructor takes pay_mode, so there is no no-argument way to build an item;
     * everything else starts unset.
     */
    public RechargePayTypeItemBean(String pay_mode) {
        this.pay_mode=pay_mode;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getImmediate_reduction() {
        return immediate_reduction;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public int getResId() {
        return resId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getText() {
        return text;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setImmediate_reduction(String immediate_reduction) {
        this.immediate_reduction = immediate_reduction;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
