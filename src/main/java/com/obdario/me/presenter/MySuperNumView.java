/*
 * View for the user's super numbers. It receives a BaseBean result, a MySuperNumResult with an
 * int, and failures, and uses SuperNumberView as its presenter type.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.MySuperNumResult;

public interface MySuperNumView extends MsBaseView<SuperNumberView> {
    void showBaseResult(BaseBean baseBean);

    void showMySuperNum(MySuperNumResult mySuperNumResult, int i);

    /** The screen takes a failed request under this name. */
    void onRequestFailed(NetResult netResult);

    /**
     * Sends every showError call to onRequestFailed.
     */
    @Override
    default void showError(NetResult result) {
        onRequestFailed(result);
    }
}
