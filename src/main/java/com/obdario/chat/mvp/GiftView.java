package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.live.entity.LivePayNoticeBean;

/**
 * Binds to ChatPresenter. showGiftResult gets the Gift that was sent together with the server's
 * result.
 */
public interface GiftView extends MsBaseView<ChatPresenter> {

    //回调支付提醒，是否弹出支付dialog
    void showPayNotice(LivePayNoticeBean payBean);

    // 点击送礼听
    void showGiftSent(Gift gift);

    /**
     * 送礼物结果
     *
     * @param giftResult
     */

    void showGiftResult(Gift gift, GiftResult giftResult);

    /**
     * 送礼物的错误回调
     *
     * @param e
     */

    void showGiftError(NetResult e);

    /** A gift request failed on the network or the server. */
    void showNetError(NetResult netResult);
}
