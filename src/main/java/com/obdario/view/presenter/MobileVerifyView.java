/*
 * View contract for the code verification screen: it is told when a code was sent and when it
 * verified, and takes failures through onRequestError.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.android.sdk.net.NetResult;

public interface MobileVerifyView extends MsBaseView<MobileBindPresenter> {
    void onVerifySucceeded();

    void onCodeSent(BaseBean baseBean);

    /** The screen takes the presenter's failures (showError) under this name. */
    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
