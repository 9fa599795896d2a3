/*
 * View for the visitor list. It receives the VisitorMeResult with the int the presenter echoes
 * back, and uses VisitorView2 as its presenter type.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.VisitorMeResult;

public interface VisitorView extends MsBaseView<VisitorView2> {
    void showVisitorList(VisitorMeResult visitorMeResult, int i);

    /** The screen takes a failed request under this name. */
    void showVisitorListError(NetResult netResult);

    /**
     * Routes showError to showVisitorListError.
     */
    @Override
    default void showError(NetResult result) {
        showVisitorListError(result);
    }
}
