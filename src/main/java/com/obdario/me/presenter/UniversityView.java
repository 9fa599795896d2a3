/*
 * Screen callback through which the about-me presenter delivers a list of universities.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.common.entity.UniversityBean;

import java.util.List;

public interface UniversityView extends MsBaseView<UserAboutMePresenterContract> {
    void showUniversities(List<UniversityBean> list);
}
