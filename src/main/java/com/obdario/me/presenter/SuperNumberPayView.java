/*
 * View for the super number pay page. It receives the pay data and the result of a payment
 * request, with SuperNumberView as its presenter type.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;

public interface SuperNumberPayView extends MsBaseView<SuperNumberView> {
    void showPayData(SuperNumberPayDataBean superNumberPayDataBean);

    void showPayResult(SuperNumberDoPayBean superNumberDoPayBean);

    /** The pay page takes a failed request under this name. */
    default void onRequestError(NetResult netResult) {
    }

    /**
     * Failures go to onRequestError, whose empty default drops them unless the page overrides it.
     */
    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
