package com.obdario.control.device;

/**
 * 设备信息（PhoneInfo 的另一名字）：udid、imei、imsi 与是否有 SIM 卡
 */
public class DeviceInfo extends PhoneInfo {

    public static boolean hasSim() {
        return hasSimCard();
    }
}
