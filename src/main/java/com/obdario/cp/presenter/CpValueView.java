/*
 * Delivers the CP value detail result to a view bound to CpPresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpValueDetailResult;

public interface CpValueView extends MsBaseView<CpPresenter> {

    void showValueDetail(CpValueDetailResult result);
}
