package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.MallListBean;

public interface MallListByTypeView extends MsBaseView<PointPresenterContract> {
    /**
     * PointPresenterImpl passes the goods type in the cmj parameter, not its own cmj argument.
     */
    void showMallListByType(String cmj, MallListBean mallListResult);
}
