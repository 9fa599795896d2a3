/*
 * Static helpers that write to the crash-reporting log through BuglyLog or post handled, non-fatal
 * reports through CrashReport.postCatchedException. Messages are wrapped in BuglyHintException,
 * and the tagged form sends them as [tag]:content. Every other report method only forwards to
 * reportHint or reportTagged.
 */
package com.rensavio.obdario.commonlibrary.helper;

import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;

/**
 * bugly日志帮助类
 */
public class BuglyHelper {
    public static void logError(String tag, String content) {
        BuglyLog.e(tag, content);
    }

    /**
     * 提示日志
     */
    public static void reportHint(String content) {
        CrashReport.postCatchedException(new BuglyHintException(content));
    }

    /**
     * 提示日志
     */
    public static void reportTagged(String tag, String content) {
        // In non-debug builds, reports with any of the three listed tags are dropped. In debug
        // builds every tag is reported and also echoed to the local log.
        if (!SdkConfig.debug && ("DBDAO".equals(tag) || "IM".equals(tag) || "百度定位".equals(tag))) {
            return;
        }
        if (SdkConfig.debug)
            Logger.debugTagged("BuglyHelper", "===================>[" + tag + "]:" + content);
        CrashReport.postCatchedException(new BuglyHintException("[" + tag + "]:" + content));
    }

    /**
     * 异常捕获.
     */
    public static void reportThrowable(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    /**
     * 提示日志
     */
    public static void reportCaught(String content) {
        // Uses a fixed catch-all tag, so the content arrives as that tag in brackets followed by
        // the message.
        reportTagged("[通用异常捕捉]", content);
    }

    public static void report(String content) {
        reportHint(content);
    }

    public static void reportMessage(String content) {
        reportHint(content);
    }

    public static void reportError(String content) {
        reportHint(content);
    }

    public static void report(String tag, String content) {
        reportTagged(tag, content);
    }

    public static void reportWithTag(String tag, String content) {
        reportTagged(tag, content);
    }

    public static void reportLog(String tag, String content) {
        reportTagged(tag, content);
    }

    public static void reportError(String tag, String content) {
        reportTagged(tag, content);
    }

    public static void reportException(String tag, String content) {
        reportTagged(tag, content);
    }
}
