package com.rensavio.obdario.commonlibrary.helper;

/**
 * The error reports of {@link BuglyHelper} under the name some callers use.
 */
public class ReportHelper extends BuglyHelper {
}
