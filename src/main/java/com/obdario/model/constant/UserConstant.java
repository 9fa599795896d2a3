package com.obdario.model.constant;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.user.model.WechatAppConfig;

/**
 * 用户相关的常量：渠道 id、分享用的第三方应用 id、圆角头像的显示选项
 */
public class UserConstant {
    /** 渠道 id */
    public static String RegLinkId = ImageOptions2.appChannel;
    /** 微信分享与登录的应用 id、密钥 */
    public static final String SHARE_APPID = WechatAppConfig.APP_ID;
    public static final String SHARE_SECRET = WechatAppConfig.APP_SECRET;
    public static final String QQ_APPID = ImageOptions2.qqAppId;

    public static final DisplayImageOptions optionsCommenRoundPx = roundOptions(10);
    public static final DisplayImageOptions userRoundOptions = roundOptions(10);

    public static String getDefaultShareAppid() {
        return SHARE_APPID;
    }

    private static DisplayImageOptions roundOptions(int cornerRadiusPixels) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }
}
