/*
 * Initializes the TapAd SDK during SDK startup. It skips when mode is nonzero and initSdk is
 * false, or when appId is empty. Otherwise it builds a TapAdConfig whose custom controller answers
 * each device-data query from DeviceInfoManager's policy, calls TapAdSdk.init with the core
 * context, and then sends a second config carrying only the personalized-ads data. Any failure,
 * including a non-numeric appId, is logged and swallowed, so the host init flow continues.
 */
package com.zj.zjsdkplug.internal.tapad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdSdk;
import com.zj.zjsdkplug.internal.config.InitParams;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.device.AppInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfoManager;
import com.zj.zjsdkplug.internal.init.SdkInitializer;
import com.zj.zjsdkplug.internal.privacy.PersonalAdsPolicy;
import com.zj.zjsdkplug.internal.request.AdRequest;
import com.zj.zjsdkplug.internal.util.LogUtil;

/**
 * TapAd SDK 初始化实现类
 * <p>
 * 策略配置来源：
 * <ul>
 *   <li>媒体 ID（appId）及 Media Key：来自 {@link InitParams}</li>
 *   <li>摇一摇：来自 {@link InitParams#shakeEnabled} 及 {@link DeviceInfoManager#getPolicy()}</li>
 *   <li>个性化广告开关：来自 {@link PersonalAdsPolicy}</li>
 *   <li>合规开关：来自 {@link DeviceInfoManager#getPolicy()}</li>
 * </ul>
 *
 * 本类在 SDK 初始化后调用 {@link TapAdSdk#updateAdConfig(TapAdConfig)} 下发 JSON 数组，
 * data 为空表示允许个性化广告，否则关闭个性化广告。
 */
public class TapAdInitializer extends SdkInitializer {
    /** 日志标签 */
    public static final String INIT_TAG = "init-4";

    /**
     * 执行 TapAd SDK 初始化
     *
     * @param config SDK 引导参数配置（包含 TapAd 媒体 ID (appId)、摇一摇开关等）
     * @param initSdk mode 非 0 时是否仍执行初始化
     */
    @Override
    public void init(@NonNull InitParams config, boolean initSdk) {
        // mode 非 0 且未要求初始化时跳过
        if((config.mode != 0) && !initSdk) {
            return;
        }
        // 若没有指定有效的 TapAd 媒体 ID（appId），则跳过初始化
        if (TextUtils.isEmpty(config.appId)) {
            LogUtil.debug("ZjSdk", LogUtil.format(INIT_TAG, "appId is empty"));
            return;
        }

        try {
            // 构造 TapAd 的全局配置 TapAdConfig，包括媒体 ID、名称、密钥、版本以及自定义数据控制器等
            TapAdConfig adConfig = new TapAdConfig.Builder()
                    // 核心配置
                    .withMediaId(Long.parseLong(config.appId))           // 设置媒体 ID
                    .withMediaName(AppInfo.getName())                    // 设置应用名称
                    .withMediaKey(config.mediaKey)                       // 设置媒体密钥
                    .withMediaVersion(AppInfo.getVersion())              // 设置应用版本号
                    .enableDebug(SdkCore.Holder.INSTANCE.isDebug())      // 是否开启调试模式

                    // 策略配置
                    .shakeEnabled(
                            config.shakeEnabled &&                       // 初始化参数层面，控制摇一摇功能是否启用
                                    DeviceInfoManager.getInstance().getPolicy().isShakeEnabled())  // 设备策略层面，控制摇一摇功能是否启用

                    // 数据控制器
                    .withCustomController(new TapAdCustomController() {  // 为 SDK 提供自定义的数据控制能力
                        /**
                         * 提供 IMEI
                         */
                        public String getDevImei() {
                            // Each controller method fetches the policy again on every call rather
                            // than capturing a value when the config is built.
                            return DeviceInfoManager.getInstance().getPolicy().getImei();
                        }

                        /**
                         * 提供 OAID
                         */
                        public String getDevOaid() {
                            return DeviceInfoManager.getInstance().getPolicy().getOaid();
                        }

                        /**
                         * 是否允许获取地理位置
                         */
                        public boolean isCanUseLocation() {
                            return DeviceInfoManager.getInstance().getPolicy().isLocationAllowed();
                        }

                        /**
                         * 提供经纬度
                         */
                        public TapAdLocation getTapAdLocation() {
                            DeviceInfoManager.Location location = AdRequest.getLocation();
                            return new TapAdLocation(location.longitude, location.latitude, 0);
                        }

                        /**
                         * 是否允许读取手机状态
                         */
                        public boolean isCanUsePhoneState() {
                            return DeviceInfoManager.getInstance().getPolicy().isPhoneStateAllowed();
                        }

                        /**
                         * 是否允许写外部存储
                         */
                        public boolean isCanUseWriteExternal() {
                            return DeviceInfoManager.getInstance().getPolicy().isWriteExternalAllowed();
                        }

                        /**
                         * 是否允许获取 Android ID
                         */
                        public boolean isCanUseAndroidId() {
                            return DeviceInfoManager.getInstance().getPolicy().isAndroidIdAllowed();
                        }

                        // alist answers from the policy's isAlistAllowed flag, in the same way as
                        // the other switches.
                        public boolean alist() {
                            return DeviceInfoManager.getInstance().getPolicy().isAlistAllowed();
                        }

                        /**
                         * 是否允许获取 WiFi 状态
                         */
                        public boolean isCanUseWifiState() {
                            return DeviceInfoManager.getInstance().getPolicy().isWifiStateAllowed();
                        }
                    })
                    .build();

            // 初始化 TapAd SDK
            SdkCore sdk = SdkCore.Holder.INSTANCE;
            // TapAdSdk.init must run before updateAdConfig; both sit in the same try, so a failed
            // init also skips the update.
            TapAdSdk.init(sdk.getContext(), adConfig);

            // Read once after init, so the pushed value reflects the policy at this moment; a
            // later change is not sent from here.
            boolean personalAds = PersonalAdsPolicy.Holder.INSTANCE.isPersonalAdsAllowed();
            String data = personalAds ? "" : "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]";
            // A separate builder holding only withData is used, so this update carries just the
            // personalized-ads setting.
            TapAdSdk.updateAdConfig(new TapAdConfig.Builder().withData(data).build());
        } catch (Throwable throwable) {
            // 捕获所有异常并记录日志，防止初始化阶段出错中断主流程
            LogUtil.error(INIT_TAG, "init error", throwable);
        }
    }
}
