/*
 * Receives the diary configuration result; MsBaseView is parameterized with CpDetailView, which
 * extends BasePresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpDailyConfigResult;

public interface CpDailyConfigView extends MsBaseView<CpDetailView> {
    //日记配置
    void showDailyConfig(CpDailyConfigResult result);
}
