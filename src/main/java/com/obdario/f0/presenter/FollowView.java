/*
 * View contract for FollowPresenterImpl with one show method per request. Errors run through
 * showNetError to onRequestError, which ends at BaseView's own showNetError.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface FollowView extends BaseView<FollowPresenter> {

    void showQueryResult(BaseBean result);
    void showFollowSuccess(String userId);
    void showAddFollowResult(BaseBean result);
    void showDetailResult(BaseBean result);

    /** A failed request reaches the page's onRequestError; by default it shows the message. */
    @Override
    default void showNetError(NetResult result) {
        onRequestError(result);
    }

    /**
     * Pages override this hook; the default calls BaseView's showNetError directly so that it does
     * not loop back.
     */
    default void onRequestError(NetResult result) {
        BaseView.super.showNetError(result);
    }
}
