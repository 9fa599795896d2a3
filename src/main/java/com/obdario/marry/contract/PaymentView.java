/*
 * View contract for payment: MarryPresenter.submitPayment feeds showPaymentResult and
 * loadIntroducePage feeds showIntroducePage, with failures going to showError.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryIntroducePageResult;
import com.obdario.marry.bean.result.MarryPaymentResult;

public interface PaymentView extends MsBaseView<MarryContract> {

    /**
     * 显示支付信息
     * @param result 支付结果
     */
    void showPaymentResult(MarryPaymentResult result);

    /**
     * 显示付款介绍界面
     * @param result 付款介绍
     */
    void showIntroducePage(MarryIntroducePageResult result);

}
