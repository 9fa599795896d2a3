package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The progress of a display of {@link RensaVioImageLoader} into a view. Implement the ones you
 * need.
 */
public interface ImageLoadingListener2 {

    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
