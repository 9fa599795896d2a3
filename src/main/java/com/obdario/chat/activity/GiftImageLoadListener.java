package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The gift image of a type 1 gift on the gift play page: once loaded, the gift flies in from the
 * left (a received gift); a failed or cancelled load closes the page.
 */
class GiftImageLoadListener implements ImageLoadingListener {
    final PlayGiftActivity activity;
    /** The side the gift flies in from: true for the left (received), false for the right (sent). */
    private final boolean fromLeft;

    GiftImageLoadListener(PlayGiftActivity activity) {
        this(activity, true);
    }

    GiftImageLoadListener(PlayGiftActivity activity, boolean fromLeft) {
        this.activity = activity;
        this.fromLeft = fromLeft;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.finish();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (activity.isFinishing() || activity.giftAnimation == null) {
            return;
        }
        activity.giftAnimation.setGiftResource(loadedImage);
        // The page closes on event 1, when the animation ends.
        activity.giftAnimation.start(fromLeft);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.finish();
    }
}
