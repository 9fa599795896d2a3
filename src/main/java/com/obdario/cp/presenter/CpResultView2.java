package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

/**
 * Receives a plain BaseBean result and is also driven by CpDetailPresenter.
 */
public interface CpResultView2 extends MsBaseView<CpDetailPresenter> {
    void showResult(BaseBean result);

}
