/*
 * Writes a bitmap to a file whose path MediaManager derives from the given name and format. It
 * writes either a full-quality JPEG, or a PNG that is shrunk toward 150 by 150 when larger and
 * given rounded corners. The result is true only when compression reports success.
 */
package com.obdario.view.photo;

import android.graphics.Bitmap;

import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ImageSize2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
	
	/** Saves the bitmap as JPEG, or otherwise as a scaled, rounded PNG.
	 * The partly written file is deleted when saving fails.
	 */
	public static boolean saveBitmap(Bitmap b,String filepath,boolean isjpg){
        if (b != null) {
            boolean isSuccess = false;
            FileOutputStream out = null;
            String p = MediaManager.getImagePath(filepath, isjpg);
            File file = null;
            try {
                file = new File(p);
                if (isjpg) {
                    out = new FileOutputStream(file);
                    if (b.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        isSuccess = true;
                    }
				}else {
					out = new FileOutputStream(file);
					// Scaling happens only when both sides exceed 150, so a 200 by 120 bitmap is
					// kept as is because its height fails the test.
					if (b.getWidth()>150&&b.getHeight()>150) {
						Bitmap newBitmap = BitmapChecker.scaleBitmap(new ImageSize2(150,150), b);
						if (newBitmap!=null) {
							// The caller's bitmap is recycled once a scaled copy exists, so the
							// caller must not draw it after this call.
							if (!b.isRecycled()) {
								b.recycle();
							}
							b=newBitmap;
						}
					}
					Bitmap backgroundBitmap = BitmapChecker.getRoundedCornerBitmap(b, 8, false);
					if (backgroundBitmap.compress(Bitmap.CompressFormat.PNG,85, out)) {
						isSuccess = true;
					}
				}
            } catch(Exception e) {
				// On any exception the file is removed and false is returned; a compress call that
				// returns false leaves its file in place.
				try {
					if (file != null&&file.exists()&&file.isFile()) {
						file.delete();
					}
				} catch (Exception ignored) {
				}
			} finally {
                if (out != null) {
                    try {
                        out.close();
                    }
                    catch (IOException e) {
						e.printStackTrace();
					}
                }
            }
            return isSuccess;
        } else {
            return false;
        }
    }
	
}
