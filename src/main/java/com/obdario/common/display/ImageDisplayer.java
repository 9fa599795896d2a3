package com.obdario.common.display;

import app.lib.common.image.DefaultBitmapDisplayer;

/**
 * Shows the loaded bitmap as it is, with no animation or shape: the plain display of
 * DefaultBitmapDisplayer, under the name the image options of the lists use.
 */
public class ImageDisplayer extends DefaultBitmapDisplayer {
}
