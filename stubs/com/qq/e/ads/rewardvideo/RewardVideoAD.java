// Stand-in for the GDT ad SDK (an ad service: it loads no ad and reports no fill).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

public class RewardVideoAD {
    public RewardVideoAD(android.app.Activity a0, String a1, RewardVideoADListener a2) {
    }

    public void loadAD() {  // GEN: rewardVideoAd.loadAD();
    }

    public void showAD() {  // GEN: rewardVideoAd.showAD();
    }
}
