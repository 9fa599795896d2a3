package com.rensavio.android.sdk.utils.log;

/**
 * The log of {@link Logger} under the name some callers use.
 */
public class AppLogger extends Logger {
}
