/*
 * First stage of a two-state image load: when the normal image arrives it becomes the not-pressed
 * entry of the shared StateListDrawable and is shown at once, then a second download of the same
 * url at size × size is started with StateImageLoadListener, which adds the pressed entry and puts
 * the drawable on the view. Either stage falls back to the placeholder resource on failure.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;

final class PressedStateImageLoader implements ImageLoadCallback<Bitmap> {

    final ImageView imageView;
    final StateListDrawable stateDrawable;
    final String url;
    final int size;
    final int placeholderResId;

    PressedStateImageLoader(ImageView imageView, StateListDrawable stateDrawable, String url, int size, int placeholderResId) {
        this.imageView = imageView;
        this.stateDrawable = stateDrawable;
        this.url = url;
        this.size = size;
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), loadedImage);
        // A negative attribute id means not pressed, so this entry matches whenever the view is
        // not pressed.
        int[] unPressedState = new int[]{-android.R.attr.state_pressed};
        stateDrawable.addState(unPressedState, drawable);
        // The plain bitmap is shown meanwhile, since the drawable has no pressed entry yet.
        imageView.setImageBitmap(loadedImage);
        RensaVioImageLoader imageLoader = RensaVioImageLoader.getInstance();
        // The second request uses the url field, not imageUri, so both states come from the url
        // given at construction.
        imageLoader.downloadBitmapToSize(
                url, size, size,
                new StateImageLoadListener(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        try {
            if (imageView != null) {
                imageView.setImageResource(placeholderResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
