/*
 * Receives the Bitmap produced for a snapshot.
 */
package com.obdario.live.sdk.entity;

import android.graphics.Bitmap;

public interface SnapshotCallback {
    void onSnapshot(Bitmap bitmap);
}
