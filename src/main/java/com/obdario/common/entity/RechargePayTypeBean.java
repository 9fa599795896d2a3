/*
 * Serializable state for choosing a payment method: a title, a pay list, pay modes, the selected
 * method and whether the choice is shown as a dialog.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 支付方式 选择实体类
 */
public class RechargePayTypeBean implements Serializable {

    public String title;
    public PayListBean pay_list;
    public String pay_modes;
    /**
     * Starts as "wxpay", so a method counts as selected before setSelected_pay runs. Calling the
     * setter with null clears it.
     */
    public String selected_pay = "wxpay";
    /**
     * The accessors are isDialog() and setDialog(), which is the JavaBeans form for a property
     * named dialog, not isDialog.
     */
    public boolean isDialog;

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDialog() {
        return isDialog;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
