/*
 * Helpers for device facts: a platform object loaded by reflection, the MAC address from the
 * network utilities, and a numeric code for a few known handset models.
 */
package com.obdario.control.device;

import android.os.Build;
import android.view.View;

import com.obdario.control.init.PlatformConfig;

public class DeviceHelper {

    public interface HardwarePlatform {
        void SetHardwareCancel_View(View view);
    }


    // 平台设备提供方法调用类
    public static HardwarePlatform createPlatform() {
        // Below level 11 no class is chosen, and any failure to load, instantiate or cast is
        // swallowed, so callers must handle a null result.
        try {
            final int _dynamicSDKVersion = PlatformConfig.sdkVersion; //动态获取SDK版本
            Class<?> classType = null;
            if (_dynamicSDKVersion >= 11) //3.0 版本开始
                classType = Class.forName("com.acp.phone.AppPlatform_11");

            if (classType != null)
                return (HardwarePlatform) classType.newInstance();
        } catch (Exception e) {
        }
        return null;
    }

    public static String getMacAddress() {
        return com.obdario.network.api.NetworkUtils.getMacAddress();
    }

    //系统型号分类
    public static int getModelCode() {
        if (Build.MODEL.equalsIgnoreCase("MI 2"))
            return 1;
        if (Build.MODEL.equalsIgnoreCase("MI 2A"))
            return 2;
        if (Build.MODEL.equalsIgnoreCase("MI 2S"))
            return 3;
        // The exact names are tested first because this containing check would also match them and
        // return 4.
        if (Build.MODEL.toUpperCase().indexOf("MI 2") > -1)
            return 4;
        if (Build.PRODUCT.equalsIgnoreCase("m0zn") && Build.MODEL.equalsIgnoreCase("GTI9300"))
            return 5;
        return 0;
    }


}
