/*
 * Screen callback that receives the incoming invite result once the CP presenter's request
 * completes.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpFromInviteResult;

public interface CpFromInviteView extends MsBaseView<CpPresenter> {
    void showFromInvite(CpFromInviteResult result);
}
