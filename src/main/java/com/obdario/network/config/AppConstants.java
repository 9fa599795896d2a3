package com.obdario.network.config;

import com.obdario.broadcast.ImageOptions2;

/**
 * 第三方应用 id（与 ImageOptions2 的相同）
 */
public class AppConstants extends ImageOptions2 {

    public static final String WEIXIN_APP_ID = WX_APP_ID;
}
