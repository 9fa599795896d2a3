package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallBean;

/**
 * PointPresenterImpl calls showMall only when the result's data is non-null.
 */
public interface MallView extends MsBaseView<PointPresenterContract> {
    void showMall(MallBean mallBean);
}
