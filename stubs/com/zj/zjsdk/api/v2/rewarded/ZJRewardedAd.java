// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

public class ZJRewardedAd {
    public static void loadAd(android.app.Activity a0, String a1, String a2, String a3, boolean a4, ZJRewardedAdLoadListener a5) {  // GEN: ZJRewardedAd.loadAd(activity, adPosId, userId, adPosId, true, loadListener);
    }

    public void setAdInteractionListener(ZJRewardedAdInteractionListener a0) {  // GEN: zjRewardedAd.setAdInteractionListener(interactionListener);
    }

    public void show(android.app.Activity a0) {  // GEN: zjRewardedAd.show(activity);
    }
}
