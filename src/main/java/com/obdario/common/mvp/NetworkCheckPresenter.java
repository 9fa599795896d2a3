/*
 * Declares a presenter that starts a network diagnosis from a config and sends reports about
 * repairs, IM login, check results and automatic login.
 */
package com.obdario.common.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;

public interface NetworkCheckPresenter extends BasePresenter {

    void startCheck(CheckNetworkConfig config);

    void reportRepair(String logTag, String message, boolean fromManual);

    void reportImLogin();

    void reportCheckResult(CheckNetworkResult result, boolean isAuto);

    void reportAutoLogin();
}
