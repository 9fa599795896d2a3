// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    public void onRewardVerify(String s);

    public void onRewardedAdClick();

    public void onRewardedAdClose();

    public void onRewardedAdShow();

    public void onRewardedAdShowError(int code, String s);
}
