/*
 * View contract for the appointment screen, fed by MarryPresenter: reserveAppointment delivers a
 * reserve-payment result and loadAppointmentPage delivers page data, with failures going to
 * showError.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryMakeAppointmentPageResult;
import com.obdario.marry.model.MarryReservePaymentResult;

public interface AppointmentView extends MsBaseView<MarryContract> {

    /**
     * 显示支付界面
     * @param result 支付结果实体
     */
    void showReservePayment(MarryReservePaymentResult result);

    /**
     * 显示订婚状态
     * @param result 实体
     */
    void showAppointmentPage(MarryMakeAppointmentPageResult result);
}
