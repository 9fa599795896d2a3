/*
 * Contract for loading a reward ad, with or without a callback, and for releasing it.
 */
package com.rensavio.ad;

public interface RewardAdHolder {
    void loadWithCallback(String userId, String adPosId, RewardAdCallback callback);
    void loadAd(String userId, String adPosId);
    void onRelease();
}
