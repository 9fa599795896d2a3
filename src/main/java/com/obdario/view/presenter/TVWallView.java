/*
 * View contract for the TV wall screen: the wall, its top list with the string passed to the
 * request, and top list failures.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;

public interface TVWallView extends MsBaseView<PropsExchangePresenter> {
    void showTVWall(TVWallBean tvwallBean);
    void showTVWallError(NetResult result);
    void showTVWallTop(TVWallTopBean tvwallTopBean, String str);
}
