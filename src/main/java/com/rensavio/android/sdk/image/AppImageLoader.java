package com.rensavio.android.sdk.image;

/**
 * The image loading of {@link RensaVioImageLoader}, under the name some callers use:
 * AppImageLoader.getInstance() is the same loader.
 */
public class AppImageLoader extends RensaVioImageLoader {
}
