/*
 * Receives the CP title and a tag result through two separate callbacks; unlike in CpRankView,
 * showTags here takes no parameter map.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.me.model.bean.CommonTagBean;

public interface CpTitleView extends MsBaseView<CpPresenter> {

    // CP称号
    void showTitle(CpTitleBean result);
    // 标签
    void showTags(CommonTagBean result);
}
