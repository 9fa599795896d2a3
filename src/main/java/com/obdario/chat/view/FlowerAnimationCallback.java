package com.obdario.chat.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Relays the end of SVGA playback to the owner. Only onFinished acts.
 */
class FlowerAnimationCallback implements SVGACallback {
    final CrystalFlowerFrameLayout owner;

    FlowerAnimationCallback(CrystalFlowerFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        // The owner handles the end before its listener, which may be null, is told.
        owner.handleAnimationFinished();
        if (owner.listener != null) {
            owner.listener.onAnimationEnd();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void b() {
    }

    @Override
    public void onStep(int i, double d) {
    }
}
