/*
 * Mall screen callbacks bound to PointPresenterContract: the presenter calls showMall and
 * showError, which by default forward to onMallDataLoaded and onRequestError, the two methods an
 * implementor supplies.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallBean;

public interface MallView extends MsBaseView<PointPresenterContract> {
    default void showMall(MallBean mallBean) {
        onMallDataLoaded(mallBean);
    }

    /** The screen takes the result and the failure under these names. */
    void onMallDataLoaded(MallBean mallBean);

    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
