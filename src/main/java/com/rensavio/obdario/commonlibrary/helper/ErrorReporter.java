package com.rensavio.obdario.commonlibrary.helper;

/**
 * The error reports of {@link BuglyHelper} under the name some callers use:
 * ErrorReporter.report / reportTagged are BuglyHelper's.
 */
public class ErrorReporter extends BuglyHelper {
}
