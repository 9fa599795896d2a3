package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;

/**
 * 离婚证明
 */
public interface DivorceCertificateView extends MsBaseView<MarriageInfoPresenter> {

    /**
     * 展示离婚证明
     */
    void showDivorceCertificate(DivorceCertificateBean data);

    /**
     * 展示错误
     */
    void showDivorceCertificateError(NetResult netResult);
}
