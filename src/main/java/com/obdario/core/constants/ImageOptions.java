package com.obdario.core.constants;

/**
 * Limits of the picture uploads of a moment.
 */
public class ImageOptions {

    /** Upload attempts of one picture before the moment is given up. */
    public static final int MAX_UPLOAD_COUNT = 3;
}
