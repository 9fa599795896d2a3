package com.obdario.control.tools;

import android.graphics.Bitmap;

import com.obdario.common.util.BitmapUtils;
import com.obdario.control.init.AppContextHolder;

import java.io.File;

/**
 * Saves a new avatar picture under the app's files (avatar/<user id>_<time>.png) before it is
 * uploaded; the path is then shown and sent.
 */
public class AvatarFileUtils {

    /** The saved file's path, null when there is no picture or it could not be written. */
    public static String saveBigAvatar(Bitmap bitmap, String userId) {
        if (bitmap == null || AppContextHolder.context == null) {
            return null;
        }
        String dir = new File(AppContextHolder.context.getFilesDir(), "avatar").getAbsolutePath();
        String name = userId + "_" + System.currentTimeMillis() + ".png";
        if (!BitmapUtils.saveBitmap(bitmap, dir, name)) {
            return null;
        }
        return new File(dir, name).getAbsolutePath();
    }
}
