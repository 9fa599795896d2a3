/*
 * Delivers the unfold-screen introduction result through one callback, for a view typed on
 * CpDetailView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;

public interface CpUnfoldScreenIntroduceView extends MsBaseView<CpDetailView> {
    void showIntroduce(CpUnfoldScreenIntroduceResult result);
}
