package com.rensavio.obdario.commonlibrary.helper;

/**
 * The error reports of {@link BuglyHelper} under the name some callers use.
 */
public class EventRecorder extends BuglyHelper {

    /** The same as reportLog. */
    public static void record(String tag, String content) {
        reportLog(tag, content);
    }
}
