/*
 * View contract that receives a user's MyNobleBean from loadNobleDetail; failures arrive through
 * the inherited showError.
 */
package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.more.entity.MyNobleBean;

public interface NobleView extends MsBaseView<NoblePresenter> {
    /**
     * 展示我的贵族数据
     */
    void showNobleDetail(MyNobleBean bean);
}
