package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

/**
 * Loads one page of a story's picture banner: the pages are the story's PhotoBeans, shown by their
 * large image (the thumb when there is none), centre-cropped. A page that is a plain string is
 * taken as the url itself.
 */
public class LoveHistoryBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = null;
        if (path instanceof PhotoBean) {
            PhotoBean photo = (PhotoBean) path;
            url = StringUtils2.isNotEmpty(photo.getLarge()) ? photo.getLarge() : photo.getThumb();
        } else if (path instanceof String) {
            url = (String) path;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RensaVioImageLoader.getInstance().displayUrl(context, url, imageView, RensaVioImageLoader.defaultPlaceholder, null);
    }
}
