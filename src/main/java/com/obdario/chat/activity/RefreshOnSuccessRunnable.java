/*
 * Posted to the UI thread by UploadFileCallback when the task completes but reports a nonzero
 * errno, to redraw the chat message list.
 */
package com.obdario.chat.activity;

class RefreshOnSuccessRunnable implements Runnable {
    final UploadFileCallback callback;

    RefreshOnSuccessRunnable(UploadFileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.activity.notifyAdapterChanged(this.callback.listener.activity.messageAdapter);
    }
}
