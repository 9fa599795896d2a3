/*
 * View for the boom list. It takes lists of HeartListDataBean.DataBean entries with a flag that
 * the presenter sets to true for cached data and false for network data.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public interface BoomListView extends MsBaseView<BoomListPresenter> {
    void showBoomList(List<HeartListDataBean.DataBean> list, boolean z);

    /** The screen takes a failed request under this name. */
    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
