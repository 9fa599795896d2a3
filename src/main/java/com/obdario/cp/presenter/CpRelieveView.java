/*
 * Two callbacks carry the relieve data as a CpRelieveBean and the outcome as a CpRelieveResult,
 * for a view bound to CpPresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.result.CpRelieveResult;

public interface CpRelieveView extends MsBaseView<CpPresenter> {

    void showRelieveBean(CpRelieveBean result);

    void showRelieveResult(CpRelieveResult result);
}
