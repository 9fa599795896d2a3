package com.obdario.common.util;

import android.graphics.Bitmap;

import com.obdario.control.util.BitmapChecker;

/**
 * 位图工具（BitmapUtils 的另一名字）
 */
public class BitmapUtil extends BitmapUtils {

    /** Frees the bitmap's pixels unless it is null or already recycled. */
    public static void recycle(Bitmap bitmap) {
        BitmapChecker.recycle(bitmap);
    }
}
