/*
 * View contract for the change-mobile screen: it receives the change result, the code-send result
 * with the mobile number, and request failures routed to onRequestError.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.view.model.bean.ChangeMobileBean;

public interface ChangeMobileView extends MsBaseView<MobileBindPresenter>{
    void showChangeMobile(ChangeMobileBean changeMobileBean);

    /**
     * str is the mobile number the code was sent to, as passed by sendVerifyCode.
     */
    void showChangeResult(BaseBean resultBean, String str);

    /** The screen takes the presenter's failures (showError) under this name. */
    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }

}
