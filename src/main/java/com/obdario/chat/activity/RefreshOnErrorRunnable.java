/*
 * Posted to the UI thread by UploadFileCallback when the upload task itself fails, so the list
 * redraws the message in its failed state.
 */
package com.obdario.chat.activity;

class RefreshOnErrorRunnable implements Runnable {
    final UploadFileCallback callback;

    RefreshOnErrorRunnable(UploadFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.activity.notifyAdapterChanged(this.callback.listener.activity.messageAdapter);
    }
}
