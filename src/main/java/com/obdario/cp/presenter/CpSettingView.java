/*
 * Hands the CP settings, as a CPSettingBean, to the view through showSetting.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.CPSettingBean;

public interface CpSettingView extends MsBaseView<CpPresenter> {

    void showSetting(CPSettingBean result);
}
