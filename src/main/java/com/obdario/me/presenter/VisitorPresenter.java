/*
 * Visitor-list view contract whose two default methods map the generic calls onto specific ones:
 * showVisitors forwards to showMyVisitList, and the base showError forwards to showMyVisitError.
 */
package com.obdario.me.presenter;

import com.obdario.view.model.bean.VisitorMeResult;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface VisitorPresenter extends MsBaseView<VisitorView2> {
    default void showVisitors(VisitorMeResult result, int position) {
        showMyVisitList(result, position);
    }

    /** The visitor list takes the page and the failure under these names. */
    void showMyVisitList(VisitorMeResult result, int position);

    void showMyVisitError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        showMyVisitError(result);
    }
}
