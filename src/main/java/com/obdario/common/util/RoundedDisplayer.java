package com.obdario.common.util;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with rounded corners (the given radius in px); without a radius the corners
 * are fully round, so a square avatar shows as a circle.
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

    private static final int FULLY_ROUND = 1000;

    public RoundedDisplayer() {
        super(FULLY_ROUND);
    }

    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
