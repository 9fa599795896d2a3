package com.obdario.control.gif;

import android.graphics.Bitmap;

import com.obdario.chat.view.gif.GifDecoder;

/**
 * GifDecoder under the names the older face helper reads a GIF resource by: setGifData names the
 * raw resource, Decode reads it, getImage gives the first frame and getNextImage each following
 * one.
 */
public class GifOpenHelper extends GifDecoder {

    public void setGifData(int resId) {
        setResource(resId);
    }

    public int Decode() {
        return decode();
    }

    public Bitmap getImage() {
        return getFirstFrame();
    }

    public Bitmap getNextImage() {
        return nextFrame();
    }
}
