package com.obdario.control.tools;

/**
 * 设备信息（见 com.obdario.control.device.DeviceInfo）
 */
public class DeviceInfo extends com.obdario.control.device.DeviceInfo {
}
