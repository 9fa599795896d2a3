package com.obdario.threestone.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.threestone.model.ThreeStoneBean;

/**
 * Receives paged list results. A null success result is never delivered here.
 */
public interface ThreeStoneListView extends MsBaseView<ThreeStonePresenter> {

    void onListSuccess(ThreeStoneBean threeStoneBean);

    void onListFailed(NetResult error);

    /** A request that got no usable answer from the server (network or HTTP error). */
    void onHttpError(NetResult error);
}
