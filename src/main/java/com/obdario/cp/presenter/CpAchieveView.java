package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpAchieveResult;

/**
 * Bound to CpDetailPresenter, not CpPresenter like the views above.
 */
public interface CpAchieveView extends MsBaseView<CpDetailPresenter> {
    void showAchieve(CpAchieveResult result);
}
