/*
 * Delivers the CP gift page data, as a CpGiftDataBean, to the view.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CpGiftDataBean;

public interface CpGiftView extends MsBaseView<CpPresenter> {

    void showGiftData(CpGiftDataBean result);
}
