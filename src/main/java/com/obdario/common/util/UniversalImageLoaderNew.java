/*
 * Banner image loader that stretches each image to fill its ImageView and loads the path, which
 * must be a String, through SdkImageLoader with 0 as the last argument.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.youth.banner.loader.ImageLoader;

public class UniversalImageLoaderNew extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SdkImageLoader.getInstance().displayWithPlaceholder(context, (String) path, imageView, 0);
    }

}
