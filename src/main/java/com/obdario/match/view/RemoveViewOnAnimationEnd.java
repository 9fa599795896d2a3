package com.obdario.match.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes a view from its parent when its (fade-out) animation ends.
 */
public class RemoveViewOnAnimationEnd implements Animation.AnimationListener {

    private final ViewGroup parent;
    private final View view;

    public RemoveViewOnAnimationEnd(ViewGroup parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted, because a view must not be removed from inside its own animation callback.
        parent.post(() -> parent.removeView(view));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
