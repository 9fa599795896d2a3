package com.rensavio.android.sdk.image;

/**
 * The app's Glide entry of {@link ImageLoader2}, under the name some callers use.
 */
public class RensaVioGlide extends ImageLoader2 {
}
