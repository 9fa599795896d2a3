package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpAchieveResult;

/**
 * Bound to CpDetailView, not CpPresenter like the views above.
 */
public interface CpAchieveView extends MsBaseView<CpDetailView> {
    void showAchieve(CpAchieveResult result);
}
