/*
 * Ends an emoji playback once the static view's shrink animation finishes, asking the manager to
 * drop the animated view and the message's play mark for its chat or room scope.
 */
package com.obdario.chat.floating;

import android.animation.Animator;

class EmojiAnimationEndListener implements Animator.AnimatorListener {
    final EmojiAnimationCallback callback;

    EmojiAnimationEndListener(EmojiAnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.target.manager.removeTarget(callback.target.guestView, this.callback.target.cancelGiftAnimation, callback.target.compereView);
    }

    /**
     * Only the end event acts; cancel, repeat and start do nothing.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
