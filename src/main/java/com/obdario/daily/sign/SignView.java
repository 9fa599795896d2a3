package com.obdario.daily.sign;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.daily.data.SignSuccessResultBean;

/**
 * Receives sign results: successes through onSignSuccess, errors through onSignError.
 */
public interface SignView extends MsBaseView<SignPresenter> {
    /**
     * 签到成功
     */
    void onSignSuccess(SignSuccessResultBean data);

    /**
     * 签到请求失败
     */
    void onSignError(NetResult result);
}
