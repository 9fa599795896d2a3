/*
 * Reacts to the end of a one-loop WebP by showing the static view again and shrinking it from 1.36
 * to normal size over 200 ms; EmojiAnimationEndListener then releases the animated view.
 */
package com.obdario.chat.floating;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;

class EmojiAnimationCallback extends Animatable2Compat.AnimationCallback {
    final EmojiImageTarget target;

    EmojiAnimationCallback(EmojiImageTarget target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        // Nothing is restored when the animated view's context is no longer valid.
        if (DeviceHelper.isContextInvalid(target.guestView.getContext())) {
            return;
        }
        // 恢复原样
        target.hostView.setVisibility(View.VISIBLE);
        target.guestView.setVisibility(View.GONE);

        target.hostView.setScaleY(1.36f);
        target.hostView.setScaleX(1.36f);
        target.hostView
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .setListener(new EmojiAnimationEndListener(this))
                .start();
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        super.onAnimationStart(drawable);
    }
}
