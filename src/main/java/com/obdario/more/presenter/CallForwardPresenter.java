/*
 * Contract for switching call forwarding for a user to a target mobile number.
 */
package com.obdario.more.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface CallForwardPresenter extends BasePresenter {
    /**
     * 呼转开关
     */
    void switchCallForward(String userId, String toMobile);
}
