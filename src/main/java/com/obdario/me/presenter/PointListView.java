/*
 * Point list screen callbacks: PointPresenterImpl calls showPointList only with a bean whose data
 * is non-null, and showError with a failed request; the defaults pass these on to
 * onPointListLoaded and onRequestError.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.PointListBean;

public interface PointListView extends MsBaseView<PointPresenterContract> {
    default void showPointList(PointListBean pointListResult) {
        onPointListLoaded(pointListResult);
    }

    /** The screen takes the result and the failure under these names. */
    void onPointListLoaded(PointListBean pointListResult);

    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
