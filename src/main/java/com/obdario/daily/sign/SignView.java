package com.obdario.daily.sign;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.daily.data.SignSuccessResultBean;

/**
 * Receives successful sign results. Errors arrive through showNetError instead.
 */
public interface SignView extends MsBaseView<SignPresenter> {
    /**
     * 签到成功
     */
    void onSignSuccess(SignSuccessResultBean data);
}
