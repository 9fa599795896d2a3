package com.rensavio.android.sdk.utils.log;

/**
 * The log of {@link Logger} under the name some callers use: LogUtil.debugTagged and the rest are
 * Logger's.
 */
public class LogUtil extends Logger {
}
