/*
 * Closes the wave loop by reaching back through the callback and both tasks to the same view and
 * streams, then starting another first-then-second pass.
 */
package com.obdario.chat.view;

import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.control.tools.AppLogs;

class ShowAnimRunnable implements Runnable {
    final ShowAnimCallback showAnimCallback;

    ShowAnimRunnable(ShowAnimCallback showAnimCallback) {
        this.showAnimCallback = showAnimCallback;
    }

    // Replays the wave frames while the floating service is running.
    @Override
        public void run() {
            AppLogs.e("Morgan", "showAnim(");
            if (FloatingAudioChatService.isRunning) {
                this.showAnimCallback.loadSecondAnimTask.loadAnimTask.audioChatView.playWaveFrames(this.showAnimCallback.loadSecondAnimTask.loadAnimTask.first,
                        this.showAnimCallback.loadSecondAnimTask.loadAnimTask.secondStream);
            } else {
                // When the service is not running, it tags waveView with -1 and starts no further
                // pass.
                this.showAnimCallback.loadSecondAnimTask.loadAnimTask.audioChatView.waveView.setTag(Integer.valueOf(-1));
            }
        }
}
