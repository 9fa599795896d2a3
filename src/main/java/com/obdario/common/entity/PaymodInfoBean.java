package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 新手礼包的支付方式：可选方式（逗号分隔）、默认选中的方式、各方式的展示与支付按钮
 */
public class PaymodInfoBean implements Serializable {
    public String pay_modes;
    public String selected_pay;
    public PayListBean pay_list;
    public ButtonBean button;

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }
}
