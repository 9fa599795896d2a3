/*
 * Mall list screen callbacks bound to PointPresenterContract; showMallList and the inherited
 * showError are defaults that forward to onListLoaded and onRequestFailed, which the implementor
 * writes.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallListBean;

public interface MallListView extends MsBaseView<PointPresenterContract> {
    default void showMallList(MallListBean mallListResult) {
        onListLoaded(mallListResult);
    }

    /** The screen takes the result and the failure under these names. */
    void onListLoaded(MallListBean mallListResult);

    void onRequestFailed(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestFailed(result);
    }
}
