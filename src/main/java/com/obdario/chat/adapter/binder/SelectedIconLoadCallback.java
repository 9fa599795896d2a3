package com.obdario.chat.adapter.binder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadCallback;

/**
 * The second stage of IconLoadCallback: the selected icon becomes the pressed state of the same
 * StateListDrawable, which then replaces the plain bitmap in the view.
 */
class SelectedIconLoadCallback implements ImageLoadCallback<Bitmap> {
    final IconLoadCallback iconLoadCallback;

    SelectedIconLoadCallback(IconLoadCallback iconLoadCallback) {
        this.iconLoadCallback = iconLoadCallback;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
        BitmapDrawable selectedDrawable = new BitmapDrawable(iconLoadCallback.view.getResources(), loadedImage);
        iconLoadCallback.drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        iconLoadCallback.view.setImageDrawable(iconLoadCallback.drawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        // Without the selected icon the view keeps the normal bitmap.
    }
}
