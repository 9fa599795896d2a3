package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.List;

/**
 * Main profile view. Several other views use the same UserAboutMePresenterContract type.
 */
public interface UserAboutMeView extends MsBaseView<UserAboutMePresenterContract> {

    void showEmpty();

    void showTags(List<String> nicodkey);

    void showConf(UserAboutMeDataBean.ConfBean confBean);

    void showData(UserAboutMeDataBean.DataBean dataBean);

}
