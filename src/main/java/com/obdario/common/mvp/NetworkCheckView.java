/*
 * Receives the progress updates of a network diagnosis and its final CheckNetworkResult from the
 * presenter.
 */
package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.common.model.bean.CheckNetworkResult;

public interface NetworkCheckView extends MsBaseView<NetworkCheckPresenter> {

    void onCheckResult(CheckNetworkResult result);

    void onCheckProgress(int progress);
}
