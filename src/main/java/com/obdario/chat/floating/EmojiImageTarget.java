/*
 * Receives the animated emoji loaded by DynamicEmojiManager.playEmoji. A WebP result replaces the
 * static view with the animated one, plays once and is tracked in the manager's view list for its
 * scope, with EmojiAnimationCallback handling the end. Any other result, or a failed load, unmarks
 * the message and shows the static image.
 */
package com.obdario.chat.floating;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class EmojiImageTarget extends SimpleTarget<Drawable> {
    /**
     * guestView shows the animation and hostView the static image; cancelGiftAnimation holds the
     * message id and compereView the room flag, both passed to removeTarget.
     */
    final ImageView guestView;
    final ImageView hostView;
    final String cancelGiftAnimation;
    final boolean compereView;
    final DynamicEmojiManager manager;

    EmojiImageTarget(DynamicEmojiManager manager, int size, int size1, ImageView guestView, ImageView hostView, String cancelGiftAnimation, boolean compereView) {
        // Requested width and height of the decoded image.
        super(size, size1);
        this.manager = manager;
        this.guestView = guestView;
        this.hostView = hostView;
        this.cancelGiftAnimation = cancelGiftAnimation;
        this.compereView = compereView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        if (resource instanceof WebpDrawable) {
            this.guestView.setVisibility(View.VISIBLE);
            this.hostView.setVisibility(View.GONE);

            WebpDrawable webpDrawable = (WebpDrawable) resource;
            // 执行1次
            webpDrawable.setLoopCount(1);
            if (DeviceHelper.isContextInvalid(guestView.getContext())) {
                return;
            }

            webpDrawable.registerAnimationCallback(new EmojiAnimationCallback(this));
            this.guestView.setImageDrawable(webpDrawable);
            // 记录动图view引用，便于之后清理
            if (compereView) {
                // The contains check keeps each view once, even when it is reused for many
                // messages.
                if (!manager.roomImageViews.contains(this.guestView)) {
                    manager.roomImageViews.add(this.guestView);
                }
            } else {
                if (!manager.chatImageViews.contains(this.guestView)) {
                    manager.chatImageViews.add(this.guestView);
                }
            }
            // Started last, after the callback and the drawable are in place, so its end event
            // reaches the callback.
            webpDrawable.start();
        } else {
            manager.removeTarget(this.guestView, this.cancelGiftAnimation, compereView);
            manager.showStaticImage(this.hostView, this.guestView);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        manager.removeTarget(this.guestView, this.cancelGiftAnimation, compereView);
        manager.showStaticImage(this.hostView, this.guestView);
    }
}
