/*
 * Posted by OssUploadListener after a failed upload, to redraw the chat message list through the
 * activity's adapter on the UI thread.
 */
package com.obdario.chat.activity;

class RefreshChatRunnable implements Runnable {
    final OssUploadListener listener;

    RefreshChatRunnable(OssUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.notifyAdapterChanged(this.listener.activity.messageAdapter);
    }
}
