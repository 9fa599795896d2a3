/*
 * Declares the view callbacks a RingPresenter uses to show ring operation data with its ring info,
 * and a props stone result.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.model.bean.PropsStoneBean;

public interface RingOperationView extends MsBaseView<RingPresenter> {
    void showRingOperation(OperationBean bascInfo, RingInfoBean ringInfoBean);

    void showPropsStone(PropsStoneBean bascInfo);
}
