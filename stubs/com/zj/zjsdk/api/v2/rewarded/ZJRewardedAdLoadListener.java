// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    public void onAdLoaded(ZJRewardedAd ad);

    public void onError(int code, String s);
}
