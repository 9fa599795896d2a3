package com.obdario.control.tools;

import android.graphics.Bitmap;

/** The avatar file under the name the first registration screen uses (see AvatarFileUtils). */
public class BitmapFileUtils extends AvatarFileUtils {

    public static String saveToFile(Bitmap bitmap, String userId) {
        return saveBigAvatar(bitmap, userId);
    }
}
