package com.rensavio.android.sdk.image;

import android.view.View;

/**
 * The result of a download of {@link RensaVioImageLoader}: the resource (a Bitmap or File) or the
 * failure, with the uri asked for. Implement the ones you need.
 */
public interface ImageLoadCallback<T> {

    default void onLoadingComplete(String imageUri, T resource, View view) {
        onSuccess(imageUri, resource, view);
    }

    /** The same as onLoadingComplete, under the names some callers override. */
    default void onSuccess(String imageUri, T resource, View view) {
        onLoaded(imageUri, resource, view);
    }

    default void onLoaded(String imageUri, T resource, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }
}
