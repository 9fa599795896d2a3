package com.obdario.core.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.broadcast.ImageOptions2;

/**
 * Limits of the picture uploads of a moment, and the avatar's display options the first
 * registration screen shows its picture with.
 */
public class ImageOptions {

    /** How an avatar is shown (ImageOptions2.avatarOptions). */
    public static final DisplayImageOptions avatarOptions = ImageOptions2.avatarOptions;

    /** Upload attempts of one picture before the moment is given up. */
    public static final int MAX_UPLOAD_COUNT = 3;

    /** How a plain picture (a gift icon) is shown (ImageOptions2.defaultOptions). */
    public static final DisplayImageOptions defaultOptions = ImageOptions2.defaultOptions;
}
