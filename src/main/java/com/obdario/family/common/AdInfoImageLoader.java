/*
 * Banner image loader for ad items: when the banner passes an AdInfo, it stretches the view to
 * fill its bounds and hands the ad's picture address to the shared SDK loader's default display.
 */
package com.obdario.family.common;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.loader.ImageLoader;

public class AdInfoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Items of any other type are ignored and the view is left untouched.
        if (path instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) path;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            SdkImageLoader.getInstance().displayDefault(imageView.getContext(), adInfo.getAdpic(), imageView);
        }
    }
}
