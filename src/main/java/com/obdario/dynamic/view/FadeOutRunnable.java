/*
 * A delayed step of the greeting animation, posted by PulseBurstListener on the button's handler,
 * that starts the pill slide-out if its generation is still current.
 */
package com.obdario.dynamic.view;

class FadeOutRunnable implements Runnable {

    final PulseBurstListener listener;

    FadeOutRunnable(PulseBurstListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.button.isCurrentGeneration(listener.generation)) {
            return;
        }
        listener.button.slideOutPill(listener.clearPrivateChat, listener.generation);
    }
}
