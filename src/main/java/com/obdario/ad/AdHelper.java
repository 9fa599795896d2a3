package com.obdario.ad;

import android.content.Context;

import com.rensavio.ad.InitListener;

/**
 * 主页用的广告入口：开屏广告是否开启、初始化穿山甲等广告 SDK、是否已初始化
 */
public class AdHelper {

    private static boolean adInited;

    public static boolean isSplashAdEnabled() {
        return AdManager.isAdEnabled();
    }

    public static void initPangolin(Context context, InitListener callback) {
        AdManager.initTTAd(context, callback);
        adInited = true;
    }

    public static boolean isAdInited() {
        return adInited;
    }
}
