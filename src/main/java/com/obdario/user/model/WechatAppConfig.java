/*
 * Provides the WeChat app id and app secret as static constants.
 */
package com.obdario.user.model;

/**
 * 微信应用的AppID与AppSecret
 */
public class WechatAppConfig {

    /**
     * Both constants are filled once, when the class is initialised, from the getters below, which
     * return fixed strings.
     */
    public static final String APP_ID = getAppId();
    public static final String APP_SECRET = getAppSecret();

    public static String getAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getAppSecret() {
        return "YOUR_WECHAT_APP_SECRET";
    }
}
