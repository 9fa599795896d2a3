/*
 * View side of the authentication screen. It receives the authentication result, the flag state
 * the presenter echoes back, and request failures.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationView extends MsBaseView<AuthenticationPresenter> {
    void onFlagUpdated(boolean z);

    void showAuthentication(AuthenticationResult authenticationResult);

    /** The screen takes a failed request under this name. */
    void onRequestError(NetResult netResult);

    /**
     * Makes every showError call from the presenter arrive at onRequestError.
     */
    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
