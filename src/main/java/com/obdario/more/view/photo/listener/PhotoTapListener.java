package com.obdario.more.view.photo.listener;

/**
 * The photo tap listener under the name the photo viewer uses.
 */
public interface PhotoTapListener extends OnPhotoTapListener {
}
