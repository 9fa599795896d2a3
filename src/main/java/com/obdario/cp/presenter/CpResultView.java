/*
 * Passes a generic BaseBean result to the view; MsBaseView is parameterized with CpDetailView
 * here.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface CpResultView extends MsBaseView<CpDetailView> {

    void showResult(BaseBean result);

}
