package com.obdario.common.util.statusbar;

/**
 * StatusBarUtils under the name some screens import (initStatusBar and the other status bar
 * helpers).
 */
public class StatusBarHelper extends StatusBarUtils {
}
