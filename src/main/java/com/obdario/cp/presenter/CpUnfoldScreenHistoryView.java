/*
 * Receives unfold-screen history with the page it belongs to, the BaseBean result of an operation,
 * and error messages as plain strings rather than as a NetResult.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;

public interface CpUnfoldScreenHistoryView extends MsBaseView<CpDetailView> {
    //历史记录
    void showHistory(CpUnfoldScreenHistoryResult result, int page);
    //操作结果
    void showOperateResult(BaseBean result);
    //错误提示
    void showError(String message);
}
