package com.obdario.chat.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Relays the end of SVGA playback to the owner. Only onFinished acts.
 */
class FlowerAnimationCallback implements SVGACallback {
    final CrystalFlowerFrameLayout.PlayCallback outer;

    FlowerAnimationCallback(CrystalFlowerFrameLayout.PlayCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished() {
        // The owner handles the end before callerView3, which may be null, is told.
        outer.owner.handleAnimationFinished();
        if (outer.owner.callerView3 != null) {
            outer.owner.callerView3.onAnimationEnd();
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
