/*
 * Delivers the available rank types through showRankType, for a view bound to CpPresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpRankTypeResult;

public interface CpRankTypeView extends MsBaseView<CpPresenter> {

    void showRankType(CpRankTypeResult result);
}
