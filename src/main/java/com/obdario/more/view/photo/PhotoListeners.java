package com.obdario.more.view.photo;

import android.view.View;

/**
 * The tap listeners of PhotoView.
 */
public class PhotoListeners {

    /** A tap on the picture; x and y are fractions of the view's size. */
    public interface OnPhotoTapListener extends com.obdario.more.view.photo.listener.OnPhotoTapListener {
    }

    /** A tap anywhere on the view; x and y are in pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
