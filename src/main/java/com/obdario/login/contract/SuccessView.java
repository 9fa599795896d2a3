/*
 * Screen that is only told when a register call succeeds; errors come through onRequestError.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;

public interface SuccessView extends MsBaseView<LoginContract> {
    void onSuccess();
}
