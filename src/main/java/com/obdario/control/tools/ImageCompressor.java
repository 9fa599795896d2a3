package com.obdario.control.tools;

import android.graphics.Bitmap;

/** The avatar file under the name the second registration screen uses (see AvatarFileUtils). */
public class ImageCompressor extends AvatarFileUtils {

    public static String compressAvatar(Bitmap bitmap, String userId) {
        return saveBigAvatar(bitmap, userId);
    }
}
