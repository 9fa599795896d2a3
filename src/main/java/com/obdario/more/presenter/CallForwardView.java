/*
 * Screen contract for call forwarding: a dialog built from a DialogButton, a success callback with
 * the user and target number, and failures. The default showError passes the result on to
 * onNetworkResponse, so implementers only write that method.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.entity.DialogButton;

public interface CallForwardView extends MsBaseView<CallForwardPresenter> {
    /**
     * 打开呼转设置弹窗
     */
    void showCallForwardDialog(String userId, String toMobile, DialogButton dialogButton);

    /**
     * 成功呼转处理
     */
    void onCallForwardSwitched(String userId, String toMobile);

    /** The screen takes a failed request under this name. */
    void onNetworkResponse(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onNetworkResponse(result);
    }
}
