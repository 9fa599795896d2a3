/*
 * Hands a CpLevelBean level result to the view through showLevel.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpLevelBean;

public interface CpLevelView extends MsBaseView<CpPresenter> {

    void showLevel(CpLevelBean result);
}
