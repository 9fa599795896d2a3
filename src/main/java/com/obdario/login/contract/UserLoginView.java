/*
 * Receives login info from passwordLogin or quickLogin, and only when that info is non-null.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.user.model.UserLoginInfo;

public interface UserLoginView extends MsBaseView<LoginContract> {

    void onUserLogin(UserLoginInfo res);
}
