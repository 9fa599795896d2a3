package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallListBean;

/**
 * PointPresenterImpl calls showMallList only when the result's data is non-null.
 */
public interface MallListView extends MsBaseView<PointPresenterContract> {
    void showMallList(MallListBean mallListResult);
}
