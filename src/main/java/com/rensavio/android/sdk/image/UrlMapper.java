package com.rensavio.android.sdk.image;

/**
 * Rewrites the uri of every display and download of {@link RensaVioImageLoader} before it loads
 * (a String url, a File or a resource); the result is loaded instead.
 */
public interface UrlMapper {
    Object map(Object uri);
}
