package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpHistoryListResult;

/**
 * selectedType is passed back with each history list result.
 */
public interface CpHistoryListView extends MsBaseView<CpPresenter> {

    // 历史记录
    void showHistoryList(CpHistoryListResult result, int selectedType);

    // 错误提示
    void showError(String message);

    /**
     * A record was deleted on the server (submitRequest): its row leaves the list, as showError
     * does with the record id.
     */
    default void showSubmitSuccess(String recordId) {
        showError(recordId);
    }
}
