package com.obdario.more.view.photo.listener;

import android.view.View;

/**
 * A tap on the picture of a PhotoView; x and y are the tap's place within the view, from 0 to 1.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
