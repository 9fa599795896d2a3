package com.obdario.common.router;

/**
 * Opens a tag or URL that the server hands out (the same handling as SchemeRouter), and reads
 * one query parameter of such a link.
 */
public class UrlOpener extends SchemeRouter {

    public static String getQueryParameter(String url, String key) {
        return ConfigResponseParser.getQueryParameter(url, key);
    }
}
