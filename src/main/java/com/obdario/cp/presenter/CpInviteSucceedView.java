/*
 * Delivers the invite-succeeded result to the view; the MsBaseView type argument here is
 * CpPresenter.
 */
package com.obdario.cp.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.cp.bean.result.CpInviteSucceedResult;

public interface CpInviteSucceedView extends MsBaseView<CpPresenter> {

    void showInviteSucceed(CpInviteSucceedResult result);
}
