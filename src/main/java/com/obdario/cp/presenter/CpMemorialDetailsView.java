/*
 * Receives memorial day details, plus a plain BaseBean result through showBaseResult, which has
 * the same signature as the callback in CpBaseBeanView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;

public interface CpMemorialDetailsView extends MsBaseView<CpDetailView> {
    void showBaseResult(BaseBean result);

    //纪念日详情
    void showMemorialDetails(CpMemorialDayDetailsResult result);
}
