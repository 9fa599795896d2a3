/*
 * Receives the pending-invite result; a failed invite request goes through onToInviteError.
 */
package com.obdario.cp.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpToInviteResult;

public interface CpToInviteView extends MsBaseView<CpPresenter> {

    // 待邀请
    void showToInviteResult(CpToInviteResult result);

    /** The invite request failed. */
    default void onToInviteError(NetResult netResult) {
        // Passes the NetResult unchanged to the showError inherited from MsBaseView, unless an
        // implementer overrides this method.
        showError(netResult);
    }
}
