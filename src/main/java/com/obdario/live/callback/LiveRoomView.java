/*
 * Declares what the live room screen shows, bound to LiveRoomCallback through BaseView's type
 * parameter. Each show or notify method takes one finished result, and failures go through
 * onError, then showError, then BaseView's showNetError.
 */
package com.obdario.live.callback;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.marry.bean.CallMarryCandyBean;
import com.obdario.me.model.bean.CommonTagBean;

public interface LiveRoomView extends BaseView<LiveRoomCallback> {

    void showTagDialog(CommonTagBean tag);

    void showTagList(CommonTagBean tag);

    void showAudioMenuPk(AudioMenuPkResult result);

    void showPkInitiated(PkInitiateResult result);

    void showInviteNotice(String messageId, String roomId, int mode);

    void showPayNotice(LivePayNoticeBean payNotice);

    void showMarryCandy(CallMarryCandyBean candyBean);

    void showAirDrop(CallAirDropBean airDropBean);

    /**
     * PK invite, start and accept failures each have their own hook apart from onError, so a view
     * can answer each step differently.
     */
    void onPkInviteFailed(NetResult result);

    void onPkStartFailed(NetResult result);

    void onPkAcceptFailed(NetResult result);

    void notifyPkCountdown(String roomId, String messageId, int time);

    void onGiftSent(String requestId, BaseBean result);

    void onGiftFeedback(String requestId, BaseBean result);

    /**
     * A failed request, shown as BaseView shows net errors unless the view shows it its own way.
     */
    default void showError(NetResult result) {
        // Overriding showError alone also changes what onError shows, because onError only
        // forwards here.
        showNetError(result);
    }

    default void onError(NetResult result) {
        showError(result);
    }
}
