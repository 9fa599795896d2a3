package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageManager.getInstance() is the same loader.
 */
public class ImageManager extends RensaVioImageLoader {
}
