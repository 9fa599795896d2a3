package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageDownloader.getInstance() is the same loader (downloadFile, downloadBitmap).
 */
public class ImageDownloader extends RensaVioImageLoader {
}
