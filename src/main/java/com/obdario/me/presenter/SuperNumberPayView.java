package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;

/**
 * Two callbacks: pay data to display, and the result of a payment.
 */
public interface SuperNumberPayView extends MsBaseView<SuperNumberView> {
    void showPayData(SuperNumberPayDataBean superNumberPayDataBean);

    void showPayResult(SuperNumberDoPayBean superNumberDoPayBean);
}
