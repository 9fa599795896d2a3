/*
 * The last step of the greeting animation, run when the slide-in ends: it clears the animating
 * flag and resets the views and particles. It checks only the generation, because animating stays
 * true until a cancel, which also bumps it.
 */
package com.obdario.dynamic.view;

class FinishSlideRunnable implements Runnable {
    final SlideInRunnable slideIn;

    FinishSlideRunnable(SlideInRunnable slideIn) {
        this.slideIn = slideIn;
    }

    @Override
    public void run() {
        if (slideIn.restorer.generation != slideIn.restorer.button.animGeneration) {
            return;
        }
        slideIn.restorer.button.animating = false;
        slideIn.restorer.button.resetViews();
        slideIn.restorer.button.removeParticleView();
    }
}
