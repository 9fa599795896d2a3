package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;

/**
 * The view side of a presenter, T being its presenter type. The presenter hands itself over
 * through setPresenter and reports a failed request through showNetError, which by default
 * shows the request's error message.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    default void showNetError(NetResult result) {
        if (result != null) {
            ToastUtils.show(ErrorCodeMapper.getErrorMessage(SdkConfig.appContext, String.valueOf(result.getCode()), result.getMessage(), true));
        }
    }
}
