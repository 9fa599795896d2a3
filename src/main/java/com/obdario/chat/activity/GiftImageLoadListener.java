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

    GiftImageLoadListener(PlayGiftActivity activity) {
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
        activity.giftAnimation.start(true);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.finish();
    }
}
