/*
 * Takes a single screenshot through MediaProjection and then stops itself. Callers store the
 * projection permission result and the watermark text in static fields before starting the
 * service. onCreate sizes an ImageReader to the screen and schedules a capture loop on the main
 * thread; the loop mirrors the screen into the reader through a virtual display and polls for a
 * frame until one arrives. ScreenshotTask turns that frame into a Bitmap off the main thread,
 * saves a QR-watermarked copy whose path is broadcast, and puts an unmarked copy in the gallery.
 */
package com.obdario.common.globalscreenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.util.BitmapChecker;
import com.obdario.view.ScreenUtil;

import java.nio.ByteBuffer;

@TargetApi(21)
public class FloatWindowsService extends Service {
	private WindowManager.LayoutParams layoutParams;
	private MediaProjection mediaProjection;
	private ImageReader imageReader;
	private VirtualDisplay virtualDisplay;
	private int screenDensity;
	private int screenWidth;
	private int screenHeight;
	private static String watermarkText="";

	/**
	 * Static so it lasts until onDestroy; it must be set before the service starts, or no
	 * projection is created.
	 */
	private static Intent projectionData;
	public class ScreenshotTask extends AsyncTask<Image, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Image... image) {

			if (image == null || image.length < 1 || image[0] == null) {
				return null;
			}

			Image imge = image[0];
			int w = imge.getWidth();
			int h = imge.getHeight();
			final Image.Plane[] planes = imge.getPlanes();
			final ByteBuffer buffer = planes[0].getBuffer();
			int pixelStride = planes[0].getPixelStride();
			int rowStride = planes[0].getRowStride();
			// Rows may be padded past the visible width. Example: width 1080, pixel stride 4 and
			// row stride 4352 give 4352 − 4320 = 32 bytes of padding, so the bitmap below is 1080
			// + 8 = 1088 pixels wide before it is cropped back to 1080.
			int rowPadding = rowStride - pixelStride * w;

			// create bitmap
			Bitmap bmp = Bitmap.createBitmap(w + rowPadding / pixelStride, h, Bitmap.Config.ARGB_8888);
			bmp.copyPixelsFromBuffer(buffer);

			Bitmap mbitmap = Bitmap.createBitmap(bmp, 0, 0, w, h);

			// Closing the frame frees the reader's single image slot.
			imge.close();


			if (mbitmap != null) {
				return mbitmap;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap mbitmap) {
			super.onPostExecute(mbitmap);

			if (mbitmap != null && !BitmapChecker.isInvalid(mbitmap)) {

				if (!BitmapChecker.isInvalid(mbitmap)) {
					Bitmap mUrlBitmap = QrCodeUtil.createQrBitmapForDensity(FloatWindowsService.this, watermarkText, 78);
					Bitmap markedBitmap = BitmapChecker.mergeBitmap(FloatWindowsService.this, mbitmap, mUrlBitmap);
					String strpath = AppStorage.saveBitmapCompressed(AppStorage.imagesPath, "/Shot_" + System.currentTimeMillis() + ".jpg", markedBitmap);
					Intent intent = new Intent(BroadcastActions.screenShotApi21);
					intent.putExtra("sreenimage", strpath);
					ApplicationBase.instance.sendBroadcast(intent);
				}

				// The gallery receives the bitmap without the QR merge.
				LocalFileUtils.saveBitmapToGallery(FloatWindowsService.this, mbitmap, true);
			}
			// This is also reached for a null or invalid bitmap, so the service stops after one
			// attempt whatever the outcome.
			FloatWindowsService.this.stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent portIntent) {
		return null;
	}

	public FloatWindowsService() {
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		// The int cast drops any fraction, so 2.75 becomes 2; the result is passed as the density
		// to createVirtualDisplay.
		screenDensity = (int) ScreenUtil.density;
		screenWidth = ScreenUtil.screenWidth;
		screenHeight = ScreenUtil.screenHeight;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = screenWidth;
		layoutParams.y = 100;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	private void initImageReader() {
		imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);

	}

	private MediaProjectionManager getProjectionManager() {
		return (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
	}

	public static void setWatermarkText(String text) {
		watermarkText = text;
	}

	public static void setProjectionData(Intent data) {
		projectionData=data;
	}

	private void captureImage() {
		Image image = imageReader.acquireLatestImage();
		if (image == null) {
			// There is no frame yet; scheduling again repeats setup and polling, so this loops
			// until a frame arrives.
			scheduleCapture();
		} else {
			new ScreenshotTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
		}
	}

	private void scheduleCapture() {
		// Handler() binds to the calling thread's looper, which is the main thread when called
		// from onCreate. Setup runs after 5 ms and the poll after 50 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				startCapture();
			}
		}, 5);
		handler.postDelayed(new Runnable() {
			public void run() {
				captureImage();
			}
		}, 50);
	}

	private void releaseVirtualDisplay() {
		if (virtualDisplay == null) {
			return;
		}
		virtualDisplay.release();
		virtualDisplay = null;
	}

	private void stopProjection() {
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
	}

	private void createVirtualDisplay() {
		// With no projection the display stays null, so the next round of startCapture tries
		// again.
		virtualDisplay = mediaProjection == null
				? null
				: mediaProjection.createVirtualDisplay(
				"screen-mirror",
				screenWidth,
				screenHeight,
				screenDensity,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
				imageReader.getSurface(),
				null,
				null
		);
	}

	public void requestProjection() {

		if (projectionData != null) {
			mediaProjection = getProjectionManager().getMediaProjection(
					Activity.RESULT_OK,
					projectionData
			);

		} else {

			// Without projection data this launches an ACTION_MAIN/CATEGORY_LAUNCHER activity;
			// NEW_TASK is required when starting an activity from a Service, and mediaProjection
			// stays null.
			Intent main = new Intent(Intent.ACTION_MAIN);
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			main.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(main);
		}
	}

	public void startCapture() {
		// An existing display means capture is already set up, and returning here avoids a second
		// display on the same reader.
		if (virtualDisplay != null) {
			return;
		}
		if (mediaProjection != null) {
			createVirtualDisplay();
		} else {
			requestProjection();
			createVirtualDisplay();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initLayoutParams();
		initImageReader();
		scheduleCapture();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseVirtualDisplay();
		stopProjection();
		imageReader.close();
		// Clearing the statics means the next run needs fresh projection data and watermark text.
		projectionData = null;
		watermarkText = null;
	}
}
