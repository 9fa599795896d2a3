package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.GoldStoreBean;

public interface GoldStoreView extends MsBaseView<GoldStorePresenterContract> {
    /**
     * Called only with a non-null bean, because GoldStorePresenter drops null results.
     */
    void showGoldStore(GoldStoreBean goldStoreBean);
}
