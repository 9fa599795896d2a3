package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdario.control.init.AppContextHolder;

/**
 * 图片操作：回收、读取、缩放、圆角与转字节（BitmapChecker 的旧名）
 */
public class BitmapOperate extends BitmapChecker {

	public static void BitmapRecycle(Bitmap bitmap) {
		recycle(bitmap);
	}

	public static boolean checkBitmapIsNULL(Bitmap bitmap) {
		return isInvalid(bitmap);
	}

	public static Bitmap GetBitmap(String path) {
		return loadBitmap(path);
	}

	/** The app's image resource as JPEG bytes. */
	public static byte[] ImageToByteArray(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(AppContextHolder.appContext.getResources(), resId);
		return toThumbByteArray(bitmap, true);
	}

	public static byte[] ImageToByteArray(Bitmap bitmap, boolean recycle) {
		return toThumbByteArray(bitmap, recycle);
	}

	public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius, boolean recycle) {
		return getRoundedCornerBitmap(bitmap, radius, recycle);
	}

	/**
	 * The image file decoded to fit inside size, keeping its proportions; null when it is missing
	 * or no image.
	 */
	public static Bitmap ZoomBitmap(Size size, String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || size.Width <= 0 || size.Height <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (bounds.outWidth / (options.inSampleSize * 2) >= size.Width
				&& bounds.outHeight / (options.inSampleSize * 2) >= size.Height) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (isInvalid(bitmap)) {
			return null;
		}
		float scale = Math.min((float) size.Width / bitmap.getWidth(), (float) size.Height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * The bitmap scaled to fit inside size, keeping its proportions, as a new bitmap (the given one
	 * is left as it is); null when it is missing or recycled.
	 */
	public static Bitmap ZoomBitmap(Size size, Bitmap bitmap) {
		if (isInvalid(bitmap) || size.Width <= 0 || size.Height <= 0) {
			return null;
		}
		float scale = Math.min(1f, Math.min((float) size.Width / bitmap.getWidth(), (float) size.Height / bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		return scaled != bitmap ? scaled
				: bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, bitmap.isMutable());
	}
}
