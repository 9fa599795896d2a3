/*
 * Receives the string result of a DataPresenter list fetch.
 */
package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface ResultView extends MsBaseView<DataPresenter> {

    void onResult(String result);
}
