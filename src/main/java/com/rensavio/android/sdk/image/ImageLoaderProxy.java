package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * ImageLoaderProxy.getInstance() is the same loader.
 */
public class ImageLoaderProxy extends RensaVioImageLoader {
}
