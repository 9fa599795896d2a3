/*
 * Point detail screen callbacks: PointPresenterImpl calls showPointDetail only after checking that
 * the bean and its data are non-null, and calls showError on failure; both defaults forward to
 * onDetailLoaded and onRequestFailed.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.PointListDetailBean;

public interface PointDetailView extends MsBaseView<PointPresenterContract> {
    default void showPointDetail(PointListDetailBean pointListDetailBean) {
        onDetailLoaded(pointListDetailBean);
    }

    /** The screen takes the result and the failure under these names. */
    void onDetailLoaded(PointListDetailBean pointListDetailBean);

    void onRequestFailed(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestFailed(result);
    }
}
