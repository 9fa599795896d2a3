/*
 * Screen contract for recharge that MorePresenterImpl drives. The detail call receives the user ID
 * as refer, and failures of the summary and detail requests arrive through separate methods. The
 * default showError forwards to showChargeFailure, but MorePresenterImpl reports charge failures
 * through the two specific methods instead.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.more.entity.ChargeDataBean;

/**
 * 充值相关视图View
 */
public interface ChargeView extends MsBaseView<MorePresenter> {

    /**
     * 费率展示数据
     */
    void showChargeDetail(String refer, String defaultMobile, ChargeDataBean dataBean);

    /**
     * 展示充值 摘要
     */
    void showChargeSummary(ChargeDataBean dataBean);

    /**
     * 展示充值错误
     */
    void showChargeError(NetResult result);

    /**
     * 展示费率错误
     */
    void showChargeRequestError(NetResult result);

    /** The screen takes a failed request under this name. */
    void showChargeFailure(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        showChargeFailure(result);
    }
}
