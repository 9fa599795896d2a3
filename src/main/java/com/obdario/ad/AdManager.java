/*
 * Holds the app-wide ad state and configures the ad SDK manager in com.rensavio.ad before it
 * starts. Both initAd and initTTAd call applyAdConfig first and only then call
 * com.rensavio.ad.AdManager.init, so the banned-platform list and the ZjSdk privacy controller are
 * in place before init. Per-scene ad ids are saved in PreferenceManager2 under keys that include
 * the current platform type. getAdIdForScene and saveAdIdForScene therefore only agree while the
 * SDK's type stays the same. The static flags here are shared, process-wide switches that other
 * code reads and writes.
 */
package com.obdario.ad;

import android.content.Context;

import com.rensavio.ad.InitListener;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.AdVideoBean;
import com.zj.zjsdk.ZjCustomController;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 广告init类.
 */
public class AdManager {

    /**
     * Returned by isAdEnabled and changed only through setAdEnabled; it starts as true.
     */
    private static boolean adEnabled = true;
    /**
     * Last bean handed to setAdVideoBean, or null until then.
     */
    private static AdVideoBean adVideoBean;

    public static boolean adAllowed;
    public static boolean videoPreloaded;
    /**
     * Set to true by initTTAd when the stored flag text is exactly "3", and never set back to
     * false here.
     */
    public static boolean pangolinSelected;

    /**
     * 是否已设置 ZjSdk 的隐私权限控制，进程内仅执行一次
     */
    public static boolean permissionConfigured;


    /**
     * 获取当前初始化广告平台指定位置默认广告 id
     *
     * @param scene 位置
     * @return 该位置广告 id
     */
    public static String getAdIdForScene(String scene) {
        // The key joins the prefix, the SDK's current type and the scene with no separator. For
        // example, type 2 and scene "splash" give "ad_KEY_AD_ID_SCENE_2splash". Each of types 1 to
        // 4 has its own fallback id.
        int type = com.rensavio.ad.AdManager.getInstance().getType();
        if (2 == type) {
            return PreferenceManager2.getInstance().getString("ad_KEY_AD_ID_SCENE_" + type + scene, "YOUR_AD_ID_2");
        } else if (1 == type) {
            return PreferenceManager2.getInstance().getString("ad_KEY_AD_ID_SCENE_" + type + scene, "YOUR_AD_ID_1");
        } else if (3 == type) {
            return PreferenceManager2.getInstance().getString("ad_KEY_AD_ID_SCENE_" + type + scene, "YOUR_AD_ID_3");
        } else if (4 == type) {
            return PreferenceManager2.getInstance().getString("ad_KEY_AD_ID_SCENE_" + type + scene, "YOUR_AD_ID_4");
        }
        // Any type other than 1 to 4 has no default and returns an empty string without reading
        // preferences.
        return "";
    }

    public static AdVideoBean getAdVideoBean() {
        return adVideoBean;
    }

    /**
     * 初始化广告平台
     *
     * @param context  上下文
     * @param type     广告平台类型
     * @param callback 初始化监听器{@link InitListener}
     */
    public static void initAd(Context context, int type, InitListener callback) {
        // Releases the current SDK instance before the new init, so initAd can be called again to
        // switch platform type.
        com.rensavio.ad.AdManager.getInstance().release();
        com.rensavio.ad.AdManager.debugMode = SdkConfig.debugMode;
        applyAdConfig();
        com.rensavio.ad.AdManager.init(context, type, callback);
    }

    /**
     * 按配置的平台类型初始化广告平台
     *
     * @param context  上下文
     * @param callback 初始化监听器{@link InitListener}
     */
    public static void initTTAd(Context context, InitListener callback) {
        Logger.logWithLevel(1, "TTAdManagerHolder", "TTAdManagerHolder", "广告准备初始化");
        // The platform type comes from preferences and defaults to "3". Text that parseIntOrZero
        // cannot read reaches init as whatever that helper returns.
        String adFlag = PreferenceManager2.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3");
        int type = StringUtil2.parseIntOrZero(adFlag);
        com.rensavio.ad.AdManager.debugMode = SdkConfig.debugMode;
        com.rensavio.ad.AdManager.gdtAppId = ApplicationBase.getAfterBean().getGdt_app_id();
        // If the server config has no app id, a built-in fallback id is used so init always gets a
        // value.
        if (StringUtils2.isEmpty(com.rensavio.ad.AdManager.gdtAppId)) {
            com.rensavio.ad.AdManager.gdtAppId = "YOUR_GDT_APP_ID";
        }
        applyAdConfig();
        com.rensavio.ad.AdManager.init(context, type, callback);
        // The original string is compared rather than the parsed int, so only the exact text "3"
        // sets the flag.
        if("3".equals(adFlag)){
            pangolinSelected=true;
        }
    }

    /**
     * 初始化前的配置：屏蔽的广告平台、读取应用列表等权限。
     */
    private static void applyAdConfig() {
        // Server-side list of platform ids to ban, given as strings.
        List<String> banPlatform = ApplicationBase.getAfterBean().getAd_ban_platform();
        if (CollectionUtils.isNotEmpty(banPlatform)) {
            List<Integer> banPlatforms = new ArrayList<>();
            for (String platform : banPlatform) {
                // Only entries that parse to a positive number are kept. For example,
                // ["2","0","-1"] becomes [2].
                int platformInt = StringUtil2.parseIntOrZero(platform);
                if (platformInt > 0) {
                    banPlatforms.add(platformInt);
                }
            }
            // setPlatforms is skipped when nothing valid is left, so an all-invalid list changes
            // nothing.
            if (CollectionUtils.isNotEmpty(banPlatforms)) {
                com.rensavio.ad.AdManager.setPlatforms(banPlatforms);
            }
        }
        // Runs once per process. The flag is set even when no controller is installed, so a later
        // change to the app-list preference has no effect until the process restarts.
        if (!permissionConfigured) {
            // Only the stored value "1" allows it; a missing value defaults to "0", which denies
            // it.
            boolean isAllowedReadAppList = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_APP_LIST_PERMISSION", "0"));
            if (!isAllowedReadAppList) {
                // The controller denies network-state, phone-state and installed-package access
                // together, all tied to the single app-list preference.
                ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {
                    @Override
                    public boolean canUseNetworkState() {
                        return false;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        return false;
                    }
                });
            }
            permissionConfigured = true;
        }
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static boolean isVideoPreloadEnabled() {
        // Preloading needs both the local switch, which defaults to on, and the server value
        // ad_init_pre equal to "1". If either is off, the result is false.
        boolean isOpen = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_AD_VIDEO_PRELOAD_OPEN", "1"));
        String ad_init_pre = ApplicationBase.getAfterBean().getAd_init_pre();
        boolean isValid="1".equals(ad_init_pre);
        return isOpen&&isValid;
    }

    public static void saveAdIdForScene(String scene, String id) {
        int type = com.rensavio.ad.AdManager.getInstance().getType();
        // Saved under the type that is active right now. After the platform changes,
        // getAdIdForScene reads a different key and falls back to that type's default.
        PreferenceManager2.getInstance().putString("ad_KEY_AD_ID_SCENE_" + type + scene, id);
    }

    public static void setAdVideoBean(AdVideoBean bean) {
        adVideoBean = bean;
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }
}
