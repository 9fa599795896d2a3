package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageDisplayHelper.getInstance() is the same loader.
 */
public class ImageDisplayHelper extends RensaVioImageLoader {
}
