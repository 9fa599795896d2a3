package com.obdario.control.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按 aspectX:aspectY 取图片中间部分（crop 为 true 时），缩放到 outputX×outputY 以内
 * （scale 为 true 时缩放到该尺寸），以 quality 写成 JPEG 到 output，然后返回 RESULT_OK。
 * 读不到或写不了时返回 RESULT_CANCELED。
 */
public class CropPhoto extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getData();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap cropped = crop(input, intent.getBooleanExtra("crop", false),
                    intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                    intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0),
                    intent.getBooleanExtra("scale", false));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra("quality", 90), out);
            }
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    Bitmap crop(Uri input, boolean crop, int aspectX, int aspectY, int outputX, int outputY, boolean scale) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("cannot decode " + input);
        }
        RotatableBitmap rotatable = new RotatableBitmap(source);
        rotatable.setRotation(readRotation(input));
        int width = rotatable.isSwapped() ? source.getHeight() : source.getWidth();
        int height = rotatable.isSwapped() ? source.getWidth() : source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (crop && aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) ((long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) ((long) width * aspectY / aspectX);
            }
        }
        int targetWidth = cropWidth;
        int targetHeight = cropHeight;
        if (outputX > 0 && outputY > 0) {
            float factor = Math.min((float) outputX / cropWidth, (float) outputY / cropHeight);
            if (scale || factor < 1f) {
                targetWidth = Math.max(1, Math.round(cropWidth * factor));
                targetHeight = Math.max(1, Math.round(cropHeight * factor));
            }
        }
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale((float) targetWidth / cropWidth, (float) targetHeight / cropHeight);
        canvas.translate(-(width - cropWidth) / 2f, -(height - cropHeight) / 2f);
        canvas.drawBitmap(source, rotatable.getRotationMatrix(), null);
        source.recycle();
        return result;
    }

    /** The picture's EXIF rotation in degrees, 0 when it has none. */
    private int readRotation(Uri input) {
        try (InputStream in = getContentResolver().openInputStream(input)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
