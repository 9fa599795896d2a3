/*
 * Callbacks that a GuardPresenter sends results to: a success and error pair each for watch, cp
 * and tag requests, and onGuardLoaded for the guard bind, whose failures arrive through
 * onRequestError.
 */
package com.obdario.common.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.model.bean.EmptyBean;

public interface GuardView extends MsBaseView<GuardPresenter> {


    void onWatchSuccess(EmptyBean result);
    void onWatchError(NetResult result);


    void onCpSuccess(EmptyBean result);
    void onCpError(NetResult result);


    void onTagSuccess(CommonTagBean result);
    void onTagError(NetResult result);


    void onGuardLoaded(GuardBean result);

}
