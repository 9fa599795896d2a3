package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * onVerifySucceeded follows verifyCode with errno 0. onCodeSent follows sendVerifyCode with errno
 * 0.
 */
public interface MobileVerifyView extends MsBaseView<MobileBindPresenter> {
    void onVerifySucceeded();

    void onCodeSent(BaseBean baseBean);
}
