/*
 * Callbacks for a login screen: a fetched nickname, and success of a register call.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface LoginView  extends MsBaseView<LoginContract> {
    void onNicknameFetched(String content);
    void onSuccess();
}
