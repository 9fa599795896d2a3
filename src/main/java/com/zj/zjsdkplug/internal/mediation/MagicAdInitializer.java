/*
 * Starts MagicAdSDK with the app id from the init parameters and a privacy configuration that
 * answers the SDK's device-data queries from DeviceInfoManager. initSdk sets the personalized-ad
 * state first, then calls MagicAdSDK.initMedia. The success callback then applies the WeChat app
 * id from the stored InitParams. Failures during setup and in the success callback are logged, not
 * thrown.
 */
package com.zj.zjsdkplug.internal.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zj.ade.mgc.manage.MagicAdSDK;
import com.zj.ade.mgc.manage.MagicInitAdListener;
import com.zj.ade.mgc.manage.MagicLocation;
import com.zj.ade.mgc.manage.MagicMSA;
import com.zj.ade.mgc.manage.MagicPrivateConfig;
import com.zj.zjsdkplug.internal.app.AppContextProvider;
import com.zj.zjsdkplug.internal.base.SdkInitializer;
import com.zj.zjsdkplug.internal.device.DeviceInfoManager;
import com.zj.zjsdkplug.internal.device.OaidProvider;
import com.zj.zjsdkplug.internal.manager.InitParamsManager;
import com.zj.zjsdkplug.internal.params.InitParams;
import com.zj.zjsdkplug.internal.privacy.PersonalAdsPolicy;
import com.zj.zjsdkplug.internal.request.AdRequest;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;

import java.util.List;

public class MagicAdInitializer extends SdkInitializer {
    public static final String TAG_INIT = "init-41";
    @Override
    public void initSdk(@NonNull InitParams params, boolean asyncInit) {
        // A non-zero initMode proceeds only on the async call, while mode 0 proceeds on either
        // call.
        if (params.initMode != 0 && !asyncInit) {
            return;
        }
        if (TextUtils.isEmpty(params.appId)) {
            LogUtil.error("ZjSdk", LogUtil.format(TAG_INIT, "appId is empty"));
            return;
        }
        try {
            // Applied before initMedia so the SDK starts with the current personalization choice.
            setPersonalizedAdState(PersonalAdsPolicy.Holder.INSTANCE.getState());
            // Read once here and captured by the anonymous config, so later changes to params do
            // not affect isCanUseSensor.
            boolean sensorEnabled = params.sensorEnabled;
            // Each getter queries DeviceInfoManager when it is called rather than at construction,
            // so the SDK sees the device info that is current when it asks.
            MagicPrivateConfig privateConfig = new MagicPrivateConfig() {
                @Override
                public String getAndroidId() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().getAndroidId();
                }

                @Override
                public String getCarrier() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().getCarrier();
                }

                @Override
                public String getIMEI() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().getImei();
                }

                @Override
                public List<String> getInstalledPackages() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().getInstalledPackages();
                }

                @Override
                public MagicLocation getLocation() {
                    DeviceInfoManager.Location location = AdRequest.getLocation();
                    return new MagicLocation(location.latitude, location.longitude);
                }

                @Override
                public MagicMSA getMSA() {
                    // Falls back to OaidProvider when the device info has no value, and a null
                    // result becomes an empty string before it goes into MagicMSA.
                    String oaid = DeviceInfoManager.getInstance().getDeviceInfo().getMsa();
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = OaidProvider.getOaid();
                    }
                    return new MagicMSA(oaid == null ? "" : oaid, "", "");
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().isAndroidIdAllowed();
                }

                @Override
                public boolean isCanUseIPAddress() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().isIpAddressAllowed();
                }

                @Override
                public boolean isCanUseInstalledPackages() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().isInstalledPackagesAllowed();
                }

                @Override
                public boolean isCanUseLocation() {
                    return DeviceInfoManager.getInstance().getDeviceInfo().isLocationAllowed();
                }

                @Override
                public boolean isCanUseNetworkState() {
                    // Network state reuses the IP-address permission.
                    return DeviceInfoManager.getInstance().getDeviceInfo().isIpAddressAllowed();
                }

                @Override
                public boolean isCanUsePhoneState() {
                    DeviceInfoManager.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
                    // Both the phone-number and the phone-state permissions are needed.
                    return deviceInfo.isReadPhoneNumberAllowed() && deviceInfo.isReadPhoneStateAllowed();
                }

                @Override
                public boolean isCanUseSensor() {
                    return sensorEnabled && DeviceInfoManager.getInstance().getDeviceInfo().isSensorAllowed();
                }

                @Override
                public boolean isCanUseWifiState() {
                    DeviceInfoManager.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
                    // Wi-Fi state needs both the IP-address and the Wi-Fi scan permissions.
                    return deviceInfo.isIpAddressAllowed() && deviceInfo.isWifiScanAllowed();
                }

                @Override
                public boolean isCanUseMSA() {
                    // Reported as false regardless of device info.
                    return false;
                }
            };
            MagicAdSDK.initMedia(AppContextProvider.Holder.INSTANCE.getContext(),
                    params.appId, privateConfig, new com.zj.ade.mgc.manage.MagicInitAdListener() {
                        @Override
                        public void onMagicAdInitError(String s) {
                            LogUtil.error("ZjSdk",
                                    LogUtil.format(TAG_INIT, "onMagicAdInitError: " + s));
                        }

                        @Override
                        public void onMagicAdInitSuccess() {
                            LogUtil.info("ZjSdk",
                                    LogUtil.format(TAG_INIT, "onMagicAdInitSuccess"));
                            try {
                                // Reads the WeChat app id from InitParamsManager's stored config,
                                // not from the params passed to initSdk. It is skipped when that
                                // config is null or the id is empty.
                                InitParams initParams = InitParamsManager.Holder.INSTANCE.getConfig();
                                if (initParams != null && StringUtils2.isNotEmpty(initParams.wechatAppId)) {
                                    MagicAdSDK.setWechatAppId(initParams.wechatAppId);
                                }
                            } catch (Throwable e) {
                                LogUtil.exception(TAG_INIT, "setWechatAppId error", e);
                            }
                        }
                    });
        } catch (Throwable th) {
            // Catches anything thrown while building the config or starting the SDK; errors inside
            // the success callback are caught and logged there instead.
            LogUtil.exception(TAG_INIT, "init error", th);
        }
    }


    @Override
    public void setPersonalizedAdState(boolean z) {
        // Forwards the flag straight to MagicAdSDK; initSdk calls it with the policy state before
        // init.
        MagicAdSDK.setPersonalizedAdState(z);
    }
}
