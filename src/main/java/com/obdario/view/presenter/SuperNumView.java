/*
 * View contract driven by a RingPresenter that shows a MySuperNumResult page with its page number,
 * and the BaseBean result of an action.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.MySuperNumResult;

public interface SuperNumView extends MsBaseView<RingPresenter> {

    /**
     * 展示靓号列表
     */
    void showSuperNumList(MySuperNumResult result, int page);

    /**
     * 展示基础操作结果
     */
    void showSuperNumResult(BaseBean baseBean);
}
