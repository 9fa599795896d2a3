/*
 * Makes each banner page a CircleImageView and loads its image through ImageLoaderHelper. The load
 * uses the image view's own context, not the context that is passed in.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.obdario.common.view.CircleImageView;
import com.youth.banner.loader.ImageLoader;

import com.rensavio.android.sdk.image.ImageLoaderHelper;

public class VideoTalkImageLoader extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        return new CircleImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoaderHelper.getInstance().displayImage(imageView.getContext(), path, imageView);
    }
}
