package com.obdario.common.util;

public class DeviceUiUtils {
}
