package com.obdario.control.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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

    /** The image file decoded at about the given size (sampled down, never up). */
    public static Bitmap decodeBitmap(ImageSize2 size, String path) {
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, bounds);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = 1;
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            while (bounds.outWidth / (options.inSampleSize * 2) >= size.getWidth()
                    && bounds.outHeight / (options.inSampleSize * 2) >= size.getHeight()) {
                options.inSampleSize *= 2;
            }
        }
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** scaleBitmap with the size first, as the share pages call it. */
    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * Rounded corners whose radius is the bitmap's width over proportion (10 gives a tenth); the
     * source is recycled when asked and a new bitmap came out.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float proportion, boolean recycle) {
        if (bitmap == null || proportion <= 0) {
            return bitmap;
        }
        Bitmap out = roundCorners(bitmap, Math.round(bitmap.getWidth() / proportion));
        if (recycle && out != bitmap) {
            bitmap.recycle();
        }
        return out;
    }

    /** Scaled so that its longer side is longest px, keeping the proportions; recycles the source after when recycle is set. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int longest, boolean recycle) {
        if (isInvalid(bitmap) || longest <= 0) {
            return bitmap;
        }
        float factor = (float) longest / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)));
        if (recycle && out != bitmap) {
            recycle(bitmap);
        }
        return out;
    }

    /** Scaled to fit within size (width x height), keeping the proportions; the source is kept. */
    public static Bitmap scaleBitmap(ImageSize2 size, Bitmap bitmap) {
        if (isInvalid(bitmap) || size == null || size.getWidth() <= 0 || size.getHeight() <= 0) {
            return bitmap;
        }
        float factor = Math.min((float) size.getWidth() / bitmap.getWidth(), (float) size.getHeight() / bitmap.getHeight());
        return scaleBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)));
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

    public static boolean isNullOrRecycled(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    public static Bitmap decode(String path) {
        return decodeFile(path);
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return toThumbByteArray(bitmap, recycle);
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** Rounded corners of radius px; recycles the source after when recycle is set. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, boolean recycle) {
        Bitmap out = roundCorners(bitmap, radius);
        if (recycle && out != bitmap) {
            recycle(bitmap);
        }
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius, boolean recycle) {
        return getRoundedCornerBitmap(bitmap, radius, recycle);
    }

    /** The bitmap stretched to exactly the given size. */
    public static Bitmap scaleToSize(ImageSize2 size, Bitmap bitmap) {
        if (isInvalid(bitmap) || size == null) {
            return null;
        }
        return scaleBitmap(bitmap, size.getWidth(), size.getHeight());
    }

    public static Bitmap fitToSize(ImageSize2 size, Bitmap bitmap) {
        return scaleToSize(size, bitmap);
    }

    /** A copy with the text drawn in white at the bottom left, textSize px high. */
    public static Bitmap createTextBitmap(Bitmap bitmap, String text, float textSize) {
        return drawTextWatermarkSized(bitmap, text, textSize);
    }

    /**
     * The watermark for an image scale times 1400 px wide: the mark scaled by scale, with the text
     * (white, 28 px at scale 1) at its bottom left. A scale of 0 or less keeps the mark's size.
     */
    public static Bitmap addWatermark(Bitmap mark, String text, float scale) {
        if (isInvalid(mark)) {
            return null;
        }
        float factor = scale > 0 ? scale : 1f;
        int width = Math.max(1, Math.round(mark.getWidth() * factor));
        int height = Math.max(1, Math.round(mark.getHeight() * factor));
        Bitmap scaled = Bitmap.createScaledBitmap(mark, width, height, true);
        return createTextBitmap(scaled, text == null ? "" : text, 28f * factor);
    }

    /** A copy of the screenshot with the mark (a QR code) at its bottom right corner. */
    public static Bitmap mergeBitmap(Context context, Bitmap bitmap, Bitmap mark) {
        if (isInvalid(bitmap)) {
            return null;
        }
        if (isInvalid(mark)) {
            return bitmap;
        }
        return overlayBitmap(bitmap, mark, bitmap.getWidth() - mark.getWidth(), bitmap.getHeight() - mark.getHeight());
    }

    /**
     * The share poster: a copy of bg with the avatar and the QR code drawn with their top left
     * corner at the given points, and the two texts (white, 28 px) starting at theirs.
     */
    public static Bitmap composeShareImage(Context context, Bitmap bg, Bitmap head, int headX, int headY,
                                           Bitmap qr, int qrX, int qrY, String text1, int text1X, int text1Y,
                                           String text2, int text2X, int text2Y) {
        if (isInvalid(bg)) {
            return null;
        }
        Bitmap out = bg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        if (!isInvalid(head)) {
            canvas.drawBitmap(head, headX, headY, null);
        }
        if (!isInvalid(qr)) {
            canvas.drawBitmap(qr, qrX, qrY, null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        if (text1 != null) {
            canvas.drawText(text1, text1X, text1Y, paint);
        }
        if (text2 != null) {
            canvas.drawText(text2, text2X, text2Y, paint);
        }
        return out;
    }

    public static Bitmap drawShareImage(Context context, Bitmap bg, Bitmap head, int headX, int headY,
                                        Bitmap qr, int qrX, int qrY, String text1, int text1X, int text1Y,
                                        String text2, int text2X, int text2Y) {
        return composeShareImage(context, bg, head, headX, headY, qr, qrX, qrY, text1, text1X, text1Y,
                text2, text2X, text2Y);
    }

    /**
     * The pixel size of an image file, read from its bounds only; for a file that is no image (a
     * video), the size of its video track. "0" x "0" when neither can be read.
     */
    public static com.obdario.dynamic.entity.Pic_Size getPictureSize(String path) {
        int width = 0;
        int height = 0;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception e) {
                width = 0;
                height = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return new com.obdario.dynamic.entity.Pic_Size(String.valueOf(width), String.valueOf(height));
    }

    public static com.obdario.dynamic.entity.Pic_Size getPicSize(String path) {
        return getPictureSize(path);
    }

    /** The same as getPictureSize. */
    public static com.obdario.dynamic.entity.Pic_Size getImageSize(String path) {
        return getPictureSize(path);
    }
}
