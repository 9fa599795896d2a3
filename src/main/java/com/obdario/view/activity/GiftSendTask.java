/*
 * Runnable that sends the listener's gifts to its recipient through the activity, doing nothing
 * when the gift list is null.
 */
package com.obdario.view.activity;

class GiftSendTask implements Runnable {

    final MedalDialogListener listener;

    GiftSendTask(MedalDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.gifts != null) {
            listener.activity.sendGifts(listener.gifts, listener.toUserId);
        }
    }
}
