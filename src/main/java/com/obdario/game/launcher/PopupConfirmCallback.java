/*
 * Turns the status popup's answer into an order outcome through the stored GameCheckCallback.
 * Result 101 fails the order. Otherwise String data starting with the tag_confirm prefix creates
 * the order, and any other String fails it.
 */
package com.obdario.game.launcher;

import com.obdario.common.interfaces.ResultCallback;

class PopupConfirmCallback implements ResultCallback {
    final  GameCheckCallback checkCallback;

    PopupConfirmCallback(GameCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }
    @Override
    public void callback(int result, Object data) {
        if (result == 101) {
            checkCallback.manager.onOrderFailed();
        } else {
            // Non-String data with any result other than 101 leaves the order without an outcome.
            if (data instanceof String) {
                if (((String) data).startsWith("obdario://tag_confirm")) {
                    checkCallback.manager.createGameOrder(checkCallback.context, checkCallback.order, checkCallback.userId, checkCallback.roomId);
                } else {
                    checkCallback.manager.onOrderFailed();
                }
            }
        }
    }


    @Override
    public void callback(int i, Object o, Object o1, Object o2) {

    }
}
