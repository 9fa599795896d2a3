/*
 * Waits for the end of the press AnimatorSet and starts the burst phase: the ripple and particles
 * start at once, and the fade-out step follows 560 ms later. It carries the generation and the
 * clearPrivateChat flag that the later steps read.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PulseBurstListener extends AnimatorListenerAdapter {
    final BlogAccostButton button;
    final int generation;
    final boolean clearPrivateChat;

    PulseBurstListener(BlogAccostButton button, int generation, boolean clearPrivateChat) {
        this.button = button;
        this.generation = generation;
        this.clearPrivateChat = clearPrivateChat;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!button.animating) {
            return;
        }
        button.playRippleAnimation();
        button.playParticleBurst();
        // The 560 ms delay matches the bounce duration, and slideOutPill stops the bounce if it is
        // still running.
        button.handler.postDelayed(new FadeOutRunnable(this), 560);
    }
}
