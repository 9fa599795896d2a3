/*
 * Events a holder reports: ad ready, shown, closed, or failed.
 */
package com.rensavio.ad;

public interface RewardAdCallback {
    void onAdReady(boolean autoShow);
    void onAdClose();
    void onRewardedAdShow();
    void onAdError(int code, String s);
}
