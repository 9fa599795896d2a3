/*
 * Receives the list of questions with answers and a generic BaseBean result, for a view typed on
 * CpDetailView through MsBaseView.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;

public interface CpQuestionView extends MsBaseView<CpDetailView> {

    void showBaseResult(BaseBean result);
    // 获取答案的题目列表
    void showQuestionAnswers(CpQuestionAnswersResult result);
}
