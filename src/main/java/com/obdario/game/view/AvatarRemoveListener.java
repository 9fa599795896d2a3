/*
 * Removes one avatar view from its GameMatchAvatarView parent when the animation it listens to
 * ends; the start and repeat callbacks do nothing.
 */
package com.obdario.game.view;

import android.view.animation.Animation;

import com.obdario.common.view.RoundImageView;

class AvatarRemoveListener implements Animation.AnimationListener {
    final GameMatchAvatarView parentView;
    final RoundImageView avatarView;

    AvatarRemoveListener(GameMatchAvatarView parentView, RoundImageView avatarView) {
        this.parentView = parentView;
        this.avatarView = avatarView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing the view here lets the fade finish before the child is detached; without it,
        // each spawned avatar would stay in the layout as an invisible child.
        parentView.removeView(avatarView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
