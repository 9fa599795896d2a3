package com.rensavio.obdario.commonlibrary.helper;

import com.obdario.control.tools.AppLogs;

/**
 * The common library's name for the app's log (logcat).
 */
public class LogHelper extends AppLogs {
}
