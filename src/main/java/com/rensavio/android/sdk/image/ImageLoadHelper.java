package com.rensavio.android.sdk.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageLoadHelper.getInstance() is the same loader.
 */
public class ImageLoadHelper extends RensaVioImageLoader {

    /**
     * Shows uri in the view through the universal image loader with the given options;
     * placeholderResId is kept for the call (the options carry the placeholder).
     */
    public static void displayImage2(Context context, ImageView imageView, String uri, DisplayImageOptions options, int placeholderResId) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
