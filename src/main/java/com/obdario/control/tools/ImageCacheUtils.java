package com.obdario.control.tools;

import android.graphics.Bitmap;

/** The avatar file under the name the avatar upload (UserApiHelper) uses (see AvatarFileUtils). */
public class ImageCacheUtils extends AvatarFileUtils {

    public static String saveCardImage(Bitmap bitmap, String userId) {
        return saveBigAvatar(bitmap, userId);
    }
}
