/*
 * Slides the pill content from the parked offset back to rest while fading it in over 220 ms, then
 * hands off to FinishSlideRunnable. It does nothing if its generation is no longer current.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

class SlideInRunnable implements Runnable {
    final RestorePillRunnable restorer;

    SlideInRunnable(RestorePillRunnable restorer) {
        this.restorer = restorer;
    }

    @Override
    public void run() {
        if (!restorer.button.isCurrentGeneration(restorer.generation)) {
            return;
        }
        restorer.button.pillContent.setTranslationY(restorer.offset);
        restorer.button.pillContent.setAlpha(0f);
        // A hardware layer is used during the fade, and resetViews sets it back to none when the
        // chain finishes or is cancelled.
        restorer.button.pillContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        restorer.button.pillContent.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(220)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new FinishSlideRunnable(this))
                .start();
    }
}
