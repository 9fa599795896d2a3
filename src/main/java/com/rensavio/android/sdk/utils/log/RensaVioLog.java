package com.rensavio.android.sdk.utils.log;

/**
 * The log of {@link Logger} under the name some callers use.
 */
public class RensaVioLog extends Logger {

    /** The same as log(tag, subTag, msg). */
    public static void debug(String tag, String subTag, String msg) {
        log(tag, subTag, msg);
    }
}
