/*
 * View contract that receives a PropsTabBean from a RingPresenter and shows it.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.PropsTabBean;

public interface PropsTabView extends MsBaseView<RingPresenter> {

    /**
     * 展示道具标签
     */
    void showPropsTab(PropsTabBean result);
}
