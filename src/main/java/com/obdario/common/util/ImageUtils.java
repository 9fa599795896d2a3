package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理（BitmapUtils 的另一名字）：模糊
 */
public class ImageUtils extends BitmapUtils {

    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        return fastBlur(context, bitmap, radius);
    }

    /** The bitmap with rounded corners of the given radius in pixels (BitmapChecker's, keeping the source). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        return com.obdario.control.util.BitmapChecker.getRoundedCornerBitmap(bitmap, radius, false);
    }
}
