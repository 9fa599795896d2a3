/*
 * View contract that shows RealTimeBean data loaded by a RealTimePresenter.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.RealTimeBean;

public interface RealTimeView extends MsBaseView<RealTimePresenter> {

    /**
     * 展示发现实时数据
     */
    void showRealTime(RealTimeBean dressUpResult);
}
