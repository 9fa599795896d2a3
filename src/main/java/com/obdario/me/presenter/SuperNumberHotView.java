/*
 * View for the super number hot list. It receives the hot init result and failures, with
 * SuperNumberView as its presenter type.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.SuperNumHotInitResult;

public interface SuperNumberHotView extends MsBaseView<SuperNumberView> {
    void showHotInit(SuperNumHotInitResult superNumHotInitResult);

    /** The screen takes a failed request under this name. */
    void onRequestError(NetResult netResult);

    /**
     * Every showError call lands in onRequestError.
     */
    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
