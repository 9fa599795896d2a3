/*
 * View contract that receives a MineDataBean from a RingPresenter and shows it.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.ring.entity.MineDataBean;

public interface MineDataView extends MsBaseView<RingPresenter> {

    /**
     * 展示我的数据
     */
    void showMineData(MineDataBean result);
}
