/*
 * A Universal Image Loader displayer that hands each loaded bitmap to a RoundedDrawable and sets
 * that drawable on the target view. The constructor's number becomes the drawable's margin, and
 * display accepts only ImageViewAware targets.
 */
package com.obdario.common.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedBitmapDisplayer2 implements BitmapDisplayer {

    /**
     * Passed to RoundedDrawable as its margin. It takes this many pixels off the radius of the
     * circle that is drawn; it is not used as a corner radius.
     */
    protected final int cornerRadius;

    /**
     * With margin 0, the circle's diameter equals the shorter side of the view.
     */
    public RoundedBitmapDisplayer2() {
        this(0);
    }

    public RoundedBitmapDisplayer2(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any target that does not wrap an ImageView fails with IllegalArgumentException before a
        // drawable is built.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius));
    }
}
