package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallListBean;
import com.rensavio.android.sdk.net.NetResult;

public interface MallListByTypeView extends MsBaseView<PointPresenterContract> {
    /**
     * PointPresenterImpl passes the goods type in the cmj parameter, not its own cmj argument.
     */
    default void showMallListByType(String cmj, MallListBean mallListResult) {
        onSearchResult(cmj, mallListResult);
    }

    /** The search screen takes the list with the keyword it was asked for, and the failure. */
    void onSearchResult(String keyword, MallListBean data);

    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
