package com.obdario.common.router;

import android.content.Context;

/**
 * 打开服务端下发的 obdario:// 链接（tag）：交给 ConfigResponseParser 的链接处理
 */
public class SchemeRouter {

    public static boolean open(String tag, Context context) {
        return ConfigResponseParser.handleDeepLink(tag, "", context);
    }

    public static boolean handle(String tag, Context context) {
        return open(tag, context);
    }

    public static boolean handleTag(String tag, Context context) {
        return open(tag, context);
    }

    public static boolean openUrl(String url, Context context) {
        return open(url, context);
    }
}
