/*
 * View contract for the invitation letter screen; MarryPresenter.loadInvitationLetter delivers its
 * result here and failures via showError.
 */
package com.obdario.marry.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryInvitationLetterResult;

public interface InvitationLetterView  extends MsBaseView<MarryContract>{

    /**
     * 显示邀请函
     * @param result 邀请函结果
     */
    void showInvitationLetter(MarryInvitationLetterResult result);
}
