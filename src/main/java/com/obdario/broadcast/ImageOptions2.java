package com.obdario.broadcast;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdario.user.model.WechatAppConfig;

/**
 * 图片加载（ImageLoader）的显示选项与第三方应用 id
 */
public class ImageOptions2 {

    /** 渠道名，ApplicationBase 启动时读取 */
    public static String appChannel = "";

    /** 微信应用 id */
    public static final String WX_APP_ID = WechatAppConfig.APP_ID;
    public static final String DEFAULT_APP_ID = WX_APP_ID;
    public static final String DEFAULT_WX_APP_ID = WX_APP_ID;
    public static final String WECHAT_APP_ID = WX_APP_ID;
    public static String wxAppId = WX_APP_ID;
    public static String wechatAppId = WX_APP_ID;
    public static String defaultAppId = WX_APP_ID;

    /** QQ 互联应用 id 与授权范围 */
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String qqScope = "all";

    /** 内存与磁盘缓存、按控件大小缩放 */
    public static final DisplayImageOptions displayOptions = build(ImageScaleType.EXACTLY);
    public static final DisplayImageOptions defaultOptions = displayOptions;
    public static final DisplayImageOptions defaultImageOptions = displayOptions;
    public static final DisplayImageOptions commonOptions = displayOptions;
    public static final DisplayImageOptions options = displayOptions;
    public static final DisplayImageOptions obtion2 = displayOptions;
    public static final DisplayImageOptions listImageOptions = displayOptions;
    public static final DisplayImageOptions chatImageOptions = displayOptions;
    public static final DisplayImageOptions previewOptions = displayOptions;
    public static final DisplayImageOptions bannerImageOptions = displayOptions;

    /** 头像 */
    public static final DisplayImageOptions avatarOptions = build(ImageScaleType.EXACTLY);
    public static final DisplayImageOptions AVATAR_OPTIONS = avatarOptions;
    public static final DisplayImageOptions avatarDisplayOptions = avatarOptions;

    /** 图标、等级、勋章等小图，保持原图比例 */
    public static final DisplayImageOptions iconOptions = build(ImageScaleType.NONE);
    public static final DisplayImageOptions ICON_OPTIONS = iconOptions;
    public static final DisplayImageOptions levelIconOptions = iconOptions;
    public static final DisplayImageOptions familyLevelIconOptions = iconOptions;
    public static final DisplayImageOptions gradeOptions = iconOptions;
    public static final DisplayImageOptions wealthOptions = iconOptions;
    public static final DisplayImageOptions logoOptions = iconOptions;
    public static final DisplayImageOptions overlayOptions = iconOptions;
    public static final DisplayImageOptions coreViews = iconOptions;
    public static final DisplayImageOptions carOptions = iconOptions;
    public static final DisplayImageOptions carImageOptions = iconOptions;

    /** 封面 */
    public static final DisplayImageOptions coverOptions = build(ImageScaleType.EXACTLY_STRETCHED);
    public static final DisplayImageOptions roomCoverOptions = coverOptions;
    public static final DisplayImageOptions liveCoverOptions = coverOptions;
    public static final DisplayImageOptions videoCoverOptions = coverOptions;

    private static DisplayImageOptions build(ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(scaleType)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
