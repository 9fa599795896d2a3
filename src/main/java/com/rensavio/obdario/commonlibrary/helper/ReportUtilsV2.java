package com.rensavio.obdario.commonlibrary.helper;

/** The crash-report helper (BuglyHelper) under the names the mobile binding screen uses. */
public class ReportUtilsV2 extends BuglyHelper {

    /** A failed one-tap login: its error code and the SDK's answer. */
    public static void errorLogin(String tag, String content) {
        logError(tag, content);
    }

    /** A one-tap login SDK's error code. */
    public static void sdkHint(String content) {
        reportHint(content);
    }
}
