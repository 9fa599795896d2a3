/*
 * Delivers one page of a rank list, together with the type string and page number it belongs to.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpRankListDataBean;

public interface CpRankListView extends MsBaseView<CpPresenter> {

    void showRankList(String type, int page, CpRankListDataBean result);
}
