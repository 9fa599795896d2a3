/*
 * Receives the first memorial day result and, separately, a generic BaseBean result; both go to a
 * view typed on CpDetailView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpMemorialFirstResult;

public interface CpMemorialFirstView extends MsBaseView<CpDetailView> {
    //首个纪念日
    void showMemorialFirst(CpMemorialFirstResult result);

    void showBaseResult(BaseBean result);
}
