/*
 * Presenter contract for the discover screen, with the menu list, the menu data and the dynamic
 * banner each requested by a type string.
 */
package com.obdario.discover.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface DiscoverPresenter extends BasePresenter {
    void loadDiscoverList(String type);
    void loadDiscoverData(String type);

    void loadDynamicBanner(String type);
}
