/*
 * Grabs a video frame near the start of a file as a Bitmap, returning null if the path is rejected
 * or no frame is found.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class ThumbnailUtil {

    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // Time is in microseconds, so this asks for the frame at or near 1 µs.
            bitmap = mmr.getFrameAtTime(1);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally so the retriever is released even when setDataSource throws.
                mmr.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
