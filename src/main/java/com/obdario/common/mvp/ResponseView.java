package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * Receives the raw string from sendChat, sendTask and queryData.
 */
public interface ResponseView extends MsBaseView<DataPresenter> {

    void onResponse(String response);
}
