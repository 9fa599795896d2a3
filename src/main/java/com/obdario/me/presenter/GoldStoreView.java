/*
 * Screen side of the gold store: the presenter hands it the loaded bean, and the generic showError
 * is routed to onLoadGoldStoreFailed, so an implementor handles failures there.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.GoldStoreBean;

public interface GoldStoreView extends MsBaseView<GoldStorePresenterContract> {
    void showGoldStore(GoldStoreBean goldStoreBean);

    /** The screen takes a failed request under this name. */
    void onLoadGoldStoreFailed(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onLoadGoldStoreFailed(result);
    }
}
