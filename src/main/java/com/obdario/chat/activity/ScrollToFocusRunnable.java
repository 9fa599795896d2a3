/*
 * Smooth-scrolls the listener's scroll view to the watched view's bottom minus the scroll view's
 * bottom plus 10 px, reading both positions when it runs.
 */
package com.obdario.chat.activity;

class ScrollToFocusRunnable implements Runnable {
    final KeyboardStateListener listener;

    ScrollToFocusRunnable(KeyboardStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.scrollView.smoothScrollTo(0, this.listener.view.getBottom() - this.listener.scrollView.getBottom() + 10);
    }
}
