package com.obdario.chat.view;

/**
 * Runs when the second wave sequence ends: the replay (ShowAnimRunnable) is posted to the wave
 * view, so it runs on the main thread.
 */
class ShowAnimCallback implements Runnable {
    final LoadSecondAnimTask loadSecondAnimTask;

    ShowAnimCallback(LoadSecondAnimTask task) {
        this.loadSecondAnimTask = task;
    }

    @Override
    public void run() {
        loadSecondAnimTask.loadAnimTask.audioChatView.waveView.post(new ShowAnimRunnable(this));
    }
}
