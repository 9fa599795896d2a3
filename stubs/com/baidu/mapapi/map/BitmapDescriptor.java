// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** A marker image; the stand-in loads no bitmap, so getBitmap() answers null. */
public class BitmapDescriptor {
    BitmapDescriptor(int resourceId) {
    }

    public Bitmap getBitmap() {
        return null;
    }
}
