/*
 * Receives the identity-check response from checkIdentification once its task succeeds; failures
 * go to onRequestError.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.login.data.bean.IdentificationResult;

public interface IdentificationView extends MsBaseView<LoginContract> {
    void onIdentification(IdentificationResult res);
}
