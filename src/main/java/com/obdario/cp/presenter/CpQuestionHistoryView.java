/*
 * Delivers the question history result, with the int type passed alongside it.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;

public interface CpQuestionHistoryView extends MsBaseView<CpDetailView> {
    void showQuestionHistory(CpQuestionHistoryResult result, int type);
}
