/*
 * Callback interface through which the about-me presenter delivers the authenticity result and the
 * user's extended configuration to a screen.
 */
package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;

public interface AuthenticityView extends MsBaseView<UserAboutMePresenterContract> {

    void showAuthenticity(AuthenticityResult authenticityResult);

    void showUserExtConf(UserExtConfBean userExtConfBean);

}
