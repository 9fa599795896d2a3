package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageLoaderManager.getInstance() is the same loader.
 */
public class ImageLoaderManager extends RensaVioImageLoader {
}
