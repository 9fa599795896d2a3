/*
 * Presenter contract that adds a single gold store load to the base presenter calls.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface GoldStorePresenterContract extends BasePresenter {
    /**
     * 加载商店
     */
    void loadGoldStore();
}
