/*
 * Plays the second wave stream into the audio chat view's waveView, then hands control to a
 * ShowAnimCallback built from this task.
 */
package com.obdario.chat.view;

import com.obdario.live.utils.RegionTileLoader;

class LoadSecondAnimTask implements Runnable {
    final LoadAnimTask loadAnimTask;

    LoadSecondAnimTask(LoadAnimTask task) {
        this.loadAnimTask = task;
    }

    public void run() {
        RegionTileLoader.playFrames(this.loadAnimTask.secondStream, 10, 2, 16, 100, 2, this.loadAnimTask.audioChatView.waveView, null, new ShowAnimCallback(this));
    }
}
