package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.common.util.BitmapUtils;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap checks and recycling, with the bitmap helpers of {@link BitmapUtils}.
 */
public class BitmapChecker extends BitmapUtils {

    /** Null or recycled. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycle(Bitmap bitmap) {
        if (!isInvalid(bitmap)) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /** The image file decoded, null when it is missing or no image. */
    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    /** The bitmap as JPEG bytes (for share thumbnails); recycles it after when recycle is set. */
    public static byte[] toThumbByteArray(Bitmap bitmap, boolean recycle) {
        if (isInvalid(bitmap)) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
