/*
 * Second stage of the pressed-state image load: receives the bitmap requested by
 * PressedStateImageLoader and reaches that loader's view, drawable and placeholder through the
 * outer field.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadCallback;

class StateImageLoadListener implements ImageLoadCallback<Bitmap> {

    final PressedStateImageLoader outer;

    StateImageLoadListener(PressedStateImageLoader outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
        BitmapDrawable drawable = new BitmapDrawable(
                outer.imageView.getResources(),
                loadedImage);
        int[] pressedState = new int[]{android.R.attr.state_pressed};
        // The pressed and not-pressed entries are exclusive, so the order they were added in does
        // not change which one shows.
        outer.stateDrawable.addState(pressedState, drawable);
        // Only now is the state drawable set, so the view reacts to presses once both entries
        // exist.
        outer.imageView.setImageDrawable(outer.stateDrawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        try {
            if (outer.imageView != null) {
                outer.imageView.setImageResource(outer.placeholderResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
