package com.obdario.common.util;

import android.content.Context;

/**
 * 相册（BitmapUtils 的另一名字）：把图片加入系统相册
 */
public class GalleryUtil extends BitmapUtils {

    public static void addToGallery(Context context, String path) {
        insertToGallery(context, path);
    }
}
