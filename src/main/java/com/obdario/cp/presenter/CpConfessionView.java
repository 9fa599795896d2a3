/*
 * Contract the CP presenter uses to hand a love confession result to its screen.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpLoveConfessionResult;

public interface CpConfessionView extends MsBaseView<CpPresenter> {
    void showConfession(CpLoveConfessionResult result);
}
