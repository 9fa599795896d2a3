package com.obdario.control.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The crop screen the avatar and chat pickers start: centre crop to the aspect, scaled to the output size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPhotoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent cropIntent(File source, File output, boolean crop) {
        return new Intent(context, CropPhoto.class)
                .setDataAndType(Uri.fromFile(source), "image/*")
                .putExtra("crop", crop)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", 50)
                .putExtra("outputY", 50)
                .putExtra("scale", true)
                .putExtra("quality", 95)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
    }

    /** 200x100: red left quarter, blue right quarter, green centre square. */
    private File writeSource() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 200, 100, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 50, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(150, 0, 200, 100, paint);
        File file = new File(context.getCacheDir(), "crop_source.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cropsTheCentreSquareAndScalesItToTheOutputSize() throws Exception {
        File output = new File(context.getCacheDir(), "crop_out.jpg");
        Activity activity = Robolectric.buildActivity(CropPhoto.class, cropIntent(writeSource(), output, true)).create().get();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(activity).getResultIntent().getData());
        Bitmap result = BitmapFactory.decodeFile(output.getPath());
        assertEquals(50, result.getWidth());
        assertEquals(50, result.getHeight());
        // The red and blue sides were cut away: the left and right edges are green.
        for (int x : new int[]{1, 48}) {
            int pixel = result.getPixel(x, 25);
            assertTrue(Color.green(pixel) > 200);
            assertTrue(Color.red(pixel) < 60);
            assertTrue(Color.blue(pixel) < 60);
        }
    }

    @Test
    public void keepsTheWholePictureWhenNotCropping() throws Exception {
        File output = new File(context.getCacheDir(), "crop_whole.jpg");
        Activity activity = Robolectric.buildActivity(CropPhoto.class, cropIntent(writeSource(), output, false)).create().get();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(output.getPath());
        assertEquals(50, result.getWidth());
        assertEquals(25, result.getHeight());
        assertTrue(Color.red(result.getPixel(1, 12)) > 200);
    }

    @Test
    public void cancelsWhenTheSourceIsNoPicture() throws Exception {
        File source = new File(context.getCacheDir(), "not_a_picture.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("text".getBytes("UTF-8"));
        }
        File output = new File(context.getCacheDir(), "crop_none.jpg");
        Activity activity = Robolectric.buildActivity(CropPhoto.class, cropIntent(source, output, true)).create().get();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(output.exists() && output.length() > 0);
    }
}
