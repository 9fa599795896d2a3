package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The gift image of a type 2 gift on the gift play page: once loaded, the gift flies in from the
 * right (a sent gift); a failed or cancelled load closes the page.
 */
class GiftImageLoadFailListener implements ImageLoadingListener {
    final PlayGiftActivity activity;

    GiftImageLoadFailListener(PlayGiftActivity activity) {
        this.activity = activity;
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
        activity.giftAnimation.start(false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.finish();
    }
}
