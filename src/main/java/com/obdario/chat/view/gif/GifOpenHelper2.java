package com.obdario.chat.view.gif;

import android.graphics.Bitmap;

/**
 * GifDecoder under the names the room chat list reads frames by: getImage for the first frame,
 * nextBitmap for the next, free to drop them.
 */
public class GifOpenHelper2 extends GifDecoder {

    public Bitmap getImage() {
        return getFirstFrame();
    }

    public void free() {
        release();
    }
}
