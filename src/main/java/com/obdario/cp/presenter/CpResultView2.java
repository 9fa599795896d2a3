package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * Receives a plain BaseBean result and is also driven by CpDetailView.
 */
public interface CpResultView2 extends MsBaseView<CpDetailView> {
    void showResult(BaseBean result);

}
