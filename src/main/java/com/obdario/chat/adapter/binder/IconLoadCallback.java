/*
 * Receives the first bitmap downloaded for a function icon, shows it, and stores it as the
 * unpressed state of a shared StateListDrawable. It then starts the second download of the
 * selected-state URL, reusing the binder's iconSize and handing itself to
 * SelectedIconLoadCallback.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;

class IconLoadCallback implements ImageLoadCallback<Bitmap> {

    final FunctionItemBinder binder;
    final ImageView view;
    final StateListDrawable drawable;
    /**
     * Despite its name, this holds the selected-state URL that FunctionItemBinder passes in, which
     * is the second image to fetch.
     */
    final String iconUrl;


    IconLoadCallback(FunctionItemBinder binder, ImageView view, StateListDrawable drawable, String iconUrl) {
        this.binder = binder;
        this.view = view;
        this.drawable = drawable;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view1) {
        BitmapDrawable defaultDrawable = new BitmapDrawable(view.getResources(), loadedImage);
        // A negative state attribute matches when the view is not pressed, so this bitmap becomes
        // the default look.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, defaultDrawable);
        view.setImageBitmap(loadedImage);
        ImageLoader.getInstance().downloadBitmapToSize(iconUrl, binder.iconSize, binder.iconSize, new SelectedIconLoadCallback(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }
}
