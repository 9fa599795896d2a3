// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.h5;

import android.app.Activity;

public class ZJH5Ad {
    public void show(android.app.Activity a0) {  // GEN: ad.show((Activity) context);
    }
    public static Object loadAd(String a0, Object a1, Object a2) {  // GEN: ZJH5Ad.loadAd(ad_id, new ZjUser(DeviceUiUtils.encryptServerString(AppSession.getInstance()
        return null;
    }
}
