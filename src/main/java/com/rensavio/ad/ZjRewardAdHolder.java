/*
 * Loads a rewarded ad through ZJRewardedAd.loadAd for one Activity and relays load and interaction
 * events to a RewardAdCallback. onAdLoaded stores the returned ad and clears the loading flag.
 * showAd attaches the interaction listener and shows the ad only while the Activity is alive. Load
 * errors and show errors both reach the callback as onAdError and reset the flags so a new load
 * can start. loadAndShow and autoShow behave as in GdtRewardAdHolder.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

public class ZjRewardAdHolder extends BaseAdHolder{

    private boolean debug = false;

    public ZjRewardAdHolder(Activity activity, boolean autoShow) {
        super(activity, autoShow);
        debug = AdManager.debugMode;
    }

    private void showOrLoad() {
        // Tests the stored ad rather than loaded; zjRewardedAd stays set after a show, so a later
        // loadAndShow with autoShow shows that same ad again.
        if (autoShow && zjRewardedAd != null) {
            showAd();
        } else {
            loadRewardAd(userId, adPosId, 0);
        }
    }

    @Override
    public void loadWithCallback(String userId, String adPosId, RewardAdCallback callback) {
        loadAndShow(userId, adPosId, 0, callback);
    }

    @Override
    public void loadAd(String userId, String adPosId) {
        loadRewardAd(userId, adPosId, 0);
    }

    public void loadRewardAd(String userId, String adPosId, int sex) {
        this.userId = userId;
        this.adPosId = adPosId;
        if (loading) {
            return;
        }
        // Set before the asynchronous request; only onAdLoaded, onError or onRewardedAdShowError
        // clear it.
        loading = true;
        ZJRewardedAd.loadAd(activity, adPosId, userId, adPosId, true, loadListener);
    }

    public void loadAndShow(String userId, String adPosId, int sex, RewardAdCallback callback) {
        this.callback = callback;
        this.userId = userId;
        this.adPosId = adPosId;
        showOrLoad();
    }

    /**
     * Assigned only in onAdLoaded and cleared in onRelease, so showAd does nothing before the
     * first successful load.
     */
    private ZJRewardedAd zjRewardedAd;

    public void showAd() {
        // activity is null after onRelease, so a show after release returns here; the finishing
        // and destroyed checks keep the ad off an Activity that is being torn down.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (zjRewardedAd != null) {
            // The interaction listener is set at each show, right before show, so show, close and
            // show-error events reach this holder's callback.
            zjRewardedAd.setAdInteractionListener(interactionListener);
            zjRewardedAd.show(activity);
        }
    }

    private ZJRewardedAdLoadListener loadListener = new ZJRewardedAdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull ZJRewardedAd ad) {
            loaded = true;
            loading = false;
            // A newer load replaces the stored ad.
            zjRewardedAd = ad;
            if (callback != null) {
                callback.onAdReady(autoShow);
            }
            if (!autoShow) {
                showAd();
            }
        }

        @Override
        public void onError(int code, @NonNull String s) {
            if (debug) {
                Log.d("ZJRewardAdHolder", "ZJRewardedAdLoadListener onError : " + code + " : " + s);
            }
            loaded = false;
            loading = false;

            if (callback != null) {
                callback.onAdError(code, s);
            }
        }
    };

    private ZJRewardedAdInteractionListener interactionListener = new ZJRewardedAdInteractionListener() {
        @Override
        public void onRewardedAdClose() {
            if (debug) {
                Log.d("ZJRewardAdHolder", "onZjAdClose");
            }
            if (callback != null) {
                callback.onAdClose();
            }
        }

        @Override
        public void onRewardedAdShow() {
            if (debug) {
                Log.d("ZJRewardAdHolder", "onZjAdShow");
            }
            if (callback != null) {
                callback.onRewardedAdShow();
            }
        }

        @Override
        public void onRewardedAdClick() {

        }

        @Override
        public void onRewardVerify(@NonNull String s) {

        }

        @Override
        public void onRewardedAdShowError(int code, @NonNull String s) {
            // A show failure resets the flags the same way a load failure does.
            loaded = false;
            loading = false;
            if (callback != null) {
                callback.onAdError(code, s);
            }

            if (debug) {
                Log.d("ZJRewardAdHolder", "onRewardedAdShowError : " + code + "  " + s);
            }
        }
    };

    @Override
    public void onRelease() {
        zjRewardedAd = null;
        loading = false;
        activity = null;
    }
}
