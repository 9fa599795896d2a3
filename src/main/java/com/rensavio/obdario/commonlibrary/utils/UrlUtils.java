package com.rensavio.obdario.commonlibrary.utils;

/**
 * 地址判断：图片加载器能直接加载的网络地址（http/https）
 */
public class UrlUtils {

    public static boolean isImageLoaderUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
