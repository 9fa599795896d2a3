/*
 * Receives the list of memorial days; MsBaseView here takes CpDetailView as its type argument.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpMemorialDayResult;

public interface CpMemorialDayView extends MsBaseView<CpDetailView> {
    //纪念日列表
    void showMemorialDays(CpMemorialDayResult result);
}
