/*
 * Supplies device identifiers for requests: the OAID and the token under "new_yidun_token" from
 * stored preferences, a device id from the SmAntiFraud SDK, and the cached did. isSdkEnabled gates
 * the SDK-based values by preference switches that default to "1", so both are collected until
 * another value is stored.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.init.PreferenceUtils;

public class DeviceIdUtil {

    /**
     * 获取OAID
     */
    public static String getOaid() {
        return PreferenceUtils.getString("OAID","");
    }

    /**
     * The device id the login and register requests send as "did" (the value the current login
     * sends, CommonUtils.getCachedValue); "" when none is held.
     */
    public static String getDid() {
        return CommonUtils.getCachedValue();
    }

    /**
     * 获取数美DeviceId
     */
    public static String getShumeiDeviceId() {
        String deviceId = "";

        // When type 1 is disabled or the SDK call throws, "" is returned. The exception goes to
        // BuglyHelper.report instead of propagating.
        if (isSdkEnabled(1)) {
            try {
                deviceId = SmAntiFraud.getDeviceId();
                Logger.info("ThirdEnableConfig", "数美", "deviceId:" + deviceId);
            } catch (Exception e) {
                BuglyHelper.report("数美", "获取getDeviceId->" + e.getLocalizedMessage());
            }
        }
        return deviceId;
    }

    /**
     * 获取易盾的TOKEN
     */
    public static String getYidunToken() {
        String yidunToken = "";
        if (isSdkEnabled(2)) {
            yidunToken = PreferenceUtils.getString("new_yidun_token", "");
        }

        return yidunToken;
    }

    /**
     * 易盾未启用时直接回调空TOKEN
     * @param callback
     */
    public static void requestYidunToken(TaskCallback callback) {
        // The callback runs only in the disabled case, with code 0 and an empty token. When the
        // SDK is enabled this method does nothing, so the callback is not invoked here.
        if (!isSdkEnabled(2)) {
            if (callback != null) {
                callback.callback(0, "");
            }
        }
    }

    /**
     * 关于SDK设备信息获取是否可采集判读
     */
    public static boolean isSdkEnabled(int type){
        // Type 1 reads "ali_enable" and type 2 reads "yd_sdk_enable_an"; any other type returns
        // false.
        switch (type){
            case 1:
                return "1".equals(PreferenceUtils.getString("ali_enable", "1"));
            case 2:
                return "1".equals(PreferenceUtils.getString("yd_sdk_enable_an", "1"));
            default:
                break;
        }
        return false;
    }

}
