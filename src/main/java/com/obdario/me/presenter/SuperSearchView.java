/*
 * View for super number search. It receives a plain BaseBean result and search data with an
 * isFirst flag, an offset and a request id, and uses SuperNumberView as its presenter type.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.SuperSearchDataResult;

public interface SuperSearchView extends MsBaseView<SuperNumberView> {
    void showBaseResult(BaseBean baseBean);

    void showSearchResult(SuperSearchDataResult result, boolean isFirst, int offset, int requestId);

    /** The screen takes a failed request under this name. */
    void onRequestFailed(NetResult netResult);

    /**
     * Routes showError to onRequestFailed.
     */
    @Override
    default void showError(NetResult result) {
        onRequestFailed(result);
    }
}
