/*
 * View contract for the answer-pairing details screen. Its presenter, typed as CpAnswersPresenter,
 * delivers either the loaded details result or a BaseBean describing the error.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;

public interface CpAnswersDetailsView extends MsBaseView<CpAnswersPresenter> {
    /**
     * 展示答案配对详情数据
     *
     * @param data
     */
    void showAnswersDetails(CpAnswersDetailsResult data);

    /**
     * 展示答案配对详情错误提示信息
     *
     * @param errorData
     */
    void showAnswersError(BaseBean errorData);
}
