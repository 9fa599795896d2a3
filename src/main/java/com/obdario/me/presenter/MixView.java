package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MixBean;

/**
 * Its presenter type is MixListPresenter rather than a contract interface.
 */
public interface MixView extends MsBaseView<MixListPresenter> {
    void showMix(MixBean mixBean);

    /** The screen takes a failed request under this name. */
    void onMixDataFailed(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onMixDataFailed(result);
    }
}
