/*
 * View contract for a screen that shows a CarMineBean and the BaseBean outcome of an operation,
 * driven by a RingPresenter.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.view.model.bean.CarMineBean;

public interface CarMineView extends MsBaseView<RingPresenter> {

    /**
     * 展示我的座驾
     */
    void showCarMine(CarMineBean dressUpBean);

    /**
     * 展示操作结果
     */
    void showBaseResult(BaseBean result);
}
