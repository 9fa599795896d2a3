/*
 * Screen callback through which the about-me presenter delivers the result of a nobility level
 * check.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.CheckNobilityLevelBean;

/**
 * <B>说明：</B>
 * 贵族等级返回的结果显示
 */
public interface NobilityLevelView extends MsBaseView<UserAboutMePresenterContract> {
    void showNobilityLevel(CheckNobilityLevelBean checkNobilityLevelBean);
}
