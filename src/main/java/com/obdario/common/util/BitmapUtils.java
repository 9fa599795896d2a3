package com.obdario.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理: scaling, blurring, rounding and compositing bitmaps, and saving images to files and to
 * the gallery. Methods return a new bitmap unless they say they draw into one given; a null input
 * gives null.
 */
public class BitmapUtils {

    // ---- scaling ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled to the given height, keeping the aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int height) {
        if (bitmap == null || height <= 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return scaleBitmap(bitmap, width, height);
    }

    /** Scaled down so that neither side exceeds maxSize px. */
    public static Bitmap resizeBitmap(Context context, Bitmap bitmap, int maxSize) {
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        float scale = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return scaleBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)));
    }

    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** The icon at the density of the context's screen (the tag icons of messages). */
    public static Bitmap prepareIcon(Context context, Bitmap bitmap) {
        if (bitmap != null && context != null) {
            bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        }
        return bitmap;
    }

    public static Bitmap prepareTagIcon(Context context, Bitmap bitmap) {
        return prepareIcon(context, bitmap);
    }

    public static Bitmap toDisplayBitmap(Bitmap bitmap) {
        return bitmap;
    }

    // ---- blur ----

    /** A blurred copy; radius in px, 1 to 25 (outside values are clamped). */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int r = Math.max(1, Math.min(25, radius));
        Bitmap src = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        src.setPixels(pixels, 0, w, 0, 0, w, h);
        return src;
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        return blur(context, bitmap, radius);
    }

    public static Bitmap applyBlur(Context context, Bitmap bitmap, int radius) {
        return blur(context, bitmap, radius);
    }

    public static Bitmap fastBlur(Context context, Bitmap bitmap, int radius) {
        return blur(context, bitmap, radius);
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 2 * r + 1;
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    // ---- shapes and colours ----

    /** Rounded corners of radius px. */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
        return roundCorners(bitmap, radius);
    }

    public static Bitmap roundBitmap(Context context, Bitmap bitmap, int radius) {
        return roundCorners(bitmap, radius);
    }

    public static Bitmap roundedCorners(Context context, Bitmap bitmap, int radius) {
        return roundCorners(bitmap, radius);
    }

    /** The centre square cut into a circle. */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return out;
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    public static Bitmap toAvatarBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    // ---- drawables and composing ----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return drawableToBitmap(drawable, 0, 0);
    }

    /** The drawable drawn at width x height (its own size where they are 0). */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }

    /** Draws top over base (which must be mutable), scaled to base's size. */
    public static void overlay(Bitmap top, Bitmap base) {
        if (top == null || base == null || !base.isMutable()) {
            return;
        }
        new Canvas(base).drawBitmap(top, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
    }

    public static void mergeBitmaps(Bitmap top, Bitmap base) {
        overlay(top, base);
    }

    /** Fills the shape of mask (mutable) with image: mask keeps image where it was opaque. */
    public static void applyMask(Bitmap image, Bitmap mask) {
        if (image == null || mask == null || !mask.isMutable()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        new Canvas(mask).drawBitmap(image, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
    }

    /** A copy of base with top drawn at (x, y). */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap top, int x, int y) {
        if (base == null) {
            return null;
        }
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        if (top != null) {
            new Canvas(out).drawBitmap(top, x, y, null);
        }
        return out;
    }

    /**
     * The image scaled to width x height with the QR code at its bottom right, a twentieth of the
     * width from the edges.
     */
    public static Bitmap combineWithQrCode(Bitmap image, Bitmap qrCode, int width, int height) {
        if (image == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(image, null, new Rect(0, 0, width, height), null);
        if (qrCode != null) {
            int margin = width / 20;
            canvas.drawBitmap(qrCode, width - margin - qrCode.getWidth(), height - margin - qrCode.getHeight(), null);
        }
        return out;
    }

    /**
     * A copy with the text drawn in white at the bottom left, margin px from the edges, in the
     * font file fontPath when it loads.
     */
    public static Bitmap drawTextWatermark(Bitmap bitmap, String text, String fontPath, int margin) {
        Typeface typeface = null;
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
            typeface = Typeface.createFromFile(fontPath);
        }
        return drawText(bitmap, text, bitmap == null ? 0 : bitmap.getWidth() / 24f, typeface, margin);
    }

    public static Bitmap drawTextWatermarkSized(Bitmap bitmap, String text, float textSize) {
        return drawText(bitmap, text, textSize, null, (int) textSize);
    }

    private static Bitmap drawText(Bitmap bitmap, String text, float textSize, Typeface typeface, int margin) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(text)) {
            return out;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        new Canvas(out).drawText(text, margin, out.getHeight() - margin, paint);
        return out;
    }

    // ---- files and gallery ----

    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The path of name in dir, "" when there is no such file. */
    public static String getImagePath(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return "";
        }
        File file = new File(dir, name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** Writes the bitmap as PNG to dir/fileName; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** A content uri for the file, through the app's file provider ("<package>.fileprovider"). */
    public static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /** Tells the media scanner about the file so the gallery shows it. */
    public static void notifyMediaScanner(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void notifyGallery(Context context, String path) {
        notifyMediaScanner(context, path);
    }

    /** Adds the image file to the gallery (the media store) and scans it. */
    public static void insertImageToGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
        }
        notifyMediaScanner(context, path);
    }

    public static void insertToGallery(Context context, String path) {
        insertImageToGallery(context, path);
    }

    public static void saveImageToGallery(Context context, String path) {
        insertImageToGallery(context, path);
    }

    /** Adds the file to the gallery; notify is whether the gallery is told at once (it is). */
    public static void saveToGallery(Context context, String path, boolean notify) {
        insertImageToGallery(context, path);
    }

    public static void scanToGallery(Context context, String path, boolean notify) {
        saveToGallery(context, path, notify);
    }
}
