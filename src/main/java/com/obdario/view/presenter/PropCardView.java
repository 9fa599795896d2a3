/*
 * View contract that receives a MyPropCardResult from a RingPresenter and shows it.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.MyPropCardResult;

public interface PropCardView extends MsBaseView<RingPresenter> {

    /**
     * 展示道具卡
     */
    void showPropCard(MyPropCardResult result);
}
