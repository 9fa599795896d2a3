package com.obdario.app.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Shared image loading options.
 */
public class ImageOptionsConfig {

    /** For a picture that is blurred after loading: cached, no displayer (the caller draws it). */
    public static DisplayImageOptions blurOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
}
