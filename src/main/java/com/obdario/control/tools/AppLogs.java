package com.obdario.control.tools;

public class AppLogs {
}
