package com.obdario.common.scheme;

import android.content.Context;

import com.obdario.common.router.SchemeRouter;

/**
 * Opens a tag (obdario:// link or URL) that the server hands out, as SchemeRouter does.
 */
public class SchemeHandler extends SchemeRouter {

    public static boolean handleScheme(String tag, Context context) {
        return open(tag, context);
    }
}
