package com.misalia;

/**
 * Runnable that LoadingView2.setProgress posts to the main thread. It sets the bar to the value
 * and the text to the value plus a percent sign, so 42 shows as 42%.
 */
public final class ProgressUpdater implements Runnable {
    public final LoadingView2 loadingView;
    public final int progress;

    @Override
    public final void run() {
        this.loadingView.progressBar.setProgress(progress);
        this.loadingView.progressText.setText(progress + "%");
    }

    public ProgressUpdater(LoadingView2 loadingView, int i) {
        this.loadingView = loadingView;
        this.progress = i;
    }
}
