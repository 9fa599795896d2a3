package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationView extends MsBaseView<AuthenticationPresenter> {
    /**
     * z is the value given to updateFlag, reported back only after the update succeeds.
     */
    void onFlagUpdated(boolean z);

    void showAuthentication(AuthenticationResult authenticationResult);
}
