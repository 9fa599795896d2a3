package com.obdario.network.config;

import com.obdario.user.model.WechatAppConfig;

/**
 * 微信登录与提现应用的 AppID 和 AppSecret
 */
public class WeChatConfig {

    public static final String appId = WechatAppConfig.APP_ID;
    public static final String appSecret = WechatAppConfig.APP_SECRET;

    /** The withdrawal app; the same placeholders as the login app until it is configured. */
    public static final String withdrawAppId = WechatAppConfig.APP_ID;
    public static final String withdrawSecret = WechatAppConfig.APP_SECRET;
}
