package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * Receives the raw string from sendChat, sendTask and queryData.
 */
public interface ResponseView extends MsBaseView<DataPresenter> {

    void onResponse(String response);

    /** A request started (true) or ended. */
    default void onLoadingChanged(boolean isLoading) {
    }

    /** The view's data is in place; by default nothing more is done. */
    default void onDataLoaded() {
    }
}
