package com.obdario.common.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 本地图片与视频封面（BitmapUtils 的另一名字）
 */
public class BitmapUtils2 extends BitmapUtils {

    /** The image file decoded, null when it is missing or no image. */
    public static Bitmap loadLocalBitmap(String path) {
        return decodeFile(path);
    }

    /** A frame of the video file, null when it cannot be read. */
    public static Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
