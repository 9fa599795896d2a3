/*
 * Callbacks for show, hide, close, refresh, text messages and each LiveGift received.
 */
package com.obdario.common.interfaces;

import com.obdario.live.entity.LiveGift;

public  interface LiveGiftListener {

    void onShow();

    void onMessage(String msg);

    void onHide();

    void onClose();

    void onGiftReceived(LiveGift supper_gift);

    void onRefresh();
}
