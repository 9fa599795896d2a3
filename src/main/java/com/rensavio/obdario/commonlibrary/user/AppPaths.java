/*
 * Builds the app's file-system locations and web addresses as static strings, each computed once
 * when its class is first initialized. The directory paths hang off AppSession's files directory.
 * ServerUrls joins a scheme, "m." and the host returned by DeviceHelper.getWebsiteUrl() with a
 * fixed path.
 */
package com.rensavio.obdario.commonlibrary.user;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;

public final class AppPaths {
    /**
     * Initializing this calls AppSession.getFilesDir, which reads SdkConfig.AppContext, so that
     * context must be set before AppPaths is first touched.
     */
    public static final String rootDir = AppSession.getInstance().getFilesDir();
    /**
     * Not final, so it can be reassigned; imagesDir and videoDir are built from rootDir directly
     * and won't follow such a change.
     */
    public static String dynamicDir = rootDir + "/dynampic";
    public static String authenticityDir = rootDir + "/authenticity";
    public static final String imagesDir = rootDir + "/dynampic/images";
    public static final String videoDir = rootDir + "/dynampic/video";

    public interface ServerUrls {
        String baseUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "";
        String oppoHelpUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "/help/oppo";
        String vivoHelpUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "/help/vivo";
        String meituHelpUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "/help/meitu";
        String mobileBaseUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "";
        String webBaseUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "";
        String universalModelsHelpUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "/help/universal_models";
        String appealUrl = "https://m." + DeviceHelper.getWebsiteUrl() + "/activity/2021/appeal/index.php";
        String adAuthenHelpUrl = "http://m." + DeviceHelper.getWebsiteUrl() + "/help/ad_authen/";
    }
}
