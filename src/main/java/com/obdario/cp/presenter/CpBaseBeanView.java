/*
 * Hands a single BaseBean result to the view; its MsBaseView type argument is CpDetailView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface CpBaseBeanView extends MsBaseView<CpDetailView> {

    void showBaseResult(BaseBean result);
}
