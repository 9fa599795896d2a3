/*
 * Wraps a result callback around one auction list item, so that action id 1 calls the sale view's
 * sendBid with that item; the four-argument callback does nothing.
 */
package com.obdario.audioroom.view;

import com.obdario.audioroom.model.result.AudioRoomSaleAuctionResult;
import com.obdario.common.interfaces.ResultCallback;

class AuctionItemCallback implements ResultCallback {
    final LiveAudioRoomSaleView view;
    final AudioRoomSaleAuctionResult.ListBean bean;

    AuctionItemCallback(LiveAudioRoomSaleView view, AudioRoomSaleAuctionResult.ListBean bean) {
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void callback(int actionId, Object object) {
        // Other action ids are ignored.
        if (actionId == 1) view.sendBid(bean);
    }

    @Override
    public void callback(int i, Object o, Object o2, Object o3) {
    }
}
