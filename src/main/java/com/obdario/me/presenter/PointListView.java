package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.PointListBean;

public interface PointListView extends MsBaseView<PointPresenterContract> {
    /**
     * Called only when both the bean and its data are non-null.
     */
    void showPointList(PointListBean pointListResult);
}
