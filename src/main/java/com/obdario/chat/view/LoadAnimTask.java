package com.obdario.chat.view;

import java.io.InputStream;

// Runs after the first wave sequence; starts the second one on a new thread.
class LoadAnimTask implements Runnable {
    final InputStream secondStream;
    final InputStream first;
    final FloatingAudioChatView audioChatView;


    LoadAnimTask(FloatingAudioChatView view, InputStream second, InputStream first) {
        this.audioChatView = view;
        this.secondStream = second;
        this.first = first;
    }

    public void run() {
        // The second sequence plays on a new thread, not on the thread that ran this callback.
        new Thread(new LoadSecondAnimTask(this)).start();
    }
}
