/*
 * Receives the unfold-screen edit result and a separate generic BaseBean result, for a view typed
 * on CpDetailView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;

public interface CpUnfoldScreenEditView extends MsBaseView<CpDetailView> {
    //编辑结果
    void showEditResult(CpUnfoldScreenEditResult result);

    void showBaseResult(BaseBean result);
}
