// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the kinds of media.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

public final class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isPictureTypeVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }

    public static boolean isRequestVideoType(String pictureType) {
        return isPictureTypeVideo(pictureType);
    }

    /** Whether two MIME types are of the same kind, image or video. */
    public static boolean mimeToEqual(String pictureType, String otherType) {
        return isPictureTypeVideo(pictureType) == isPictureTypeVideo(otherType);
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase().contains("gif");
    }

    /** A picture more than three times as tall as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        return false;
    }
}
