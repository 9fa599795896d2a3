/*
 * Loads a rewarded video through RewardVideoAD for one Activity and relays its listener events to
 * a RewardAdCallback. loadRewardAd builds a fresh ad with server-side verification carrying the
 * user id, and onVideoCached or onError clear the loading flag so another load can start.
 * loadAndShow stores the callback and either shows an existing ad or loads one. With autoShow
 * false the ad is shown as soon as it is cached; with autoShow true the callback only hears
 * onAdReady(true).
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardAdHolder extends BaseAdHolder{

    /**
     * Copied from AdManager.debugMode when the holder is built; it gates every log call.
     */
    private boolean debug = false;
    private RewardVideoAD rewardVideoAd;

    public GdtRewardAdHolder(Activity activity, boolean autoShow) {
        super(activity, autoShow);
        debug = AdManager.debugMode;
    }

    /**
     * The check is on the ad object, not on loaded, so a RewardVideoAD from an earlier load counts
     * even before onVideoCached.
     */
    private void showOrLoad() {
        if (autoShow && rewardVideoAd != null) {
            showAd();
        } else {
            loadRewardAd(userId, adPosId, 0);
        }
    }

    @Override
    public void loadWithCallback(String userId, String adPosId, RewardAdCallback callback) {
        // The sex argument is passed as 0 here, and loadRewardAd does not read it.
        loadAndShow(userId, adPosId, 0, callback);
    }

    @Override
    public void loadAd(String userId, String adPosId) {
        loadRewardAd(userId, adPosId, 0);
    }

    /**
     * The ids are stored before the loading check, so a call made during a pending load updates
     * them for later calls while that load keeps the earlier ids.
     */
    public void loadRewardAd(String userId, String adPosId, int sex) {
        this.userId = userId;
        this.adPosId = adPosId;
        if (loading) {
            return;
        }
        // Each load replaces the previous RewardVideoAD with a new one bound to the current
        // listener.
        rewardVideoAd = new RewardVideoAD(activity, adPosId, listener);
        loading = true;
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        builder.setUserId(userId);
        rewardVideoAd.setServerSideVerificationOptions(builder.build());
        rewardVideoAd.loadAD();
    }

    public void loadAndShow(String userId, String adPosId, int sex, RewardAdCallback callback) {
        this.callback = callback;
        this.userId = userId;
        this.adPosId = adPosId;
        showOrLoad();
    }

    public void showAd() {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.showAD();
    }

    private RewardVideoADListener listener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onADLoad");
            }
        }

        @Override
        public void onVideoCached() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onVideoCached");
            }
            loaded = true;
            // Clearing loading here and in onError is what lets loadRewardAd run again; otherwise
            // every later load would return early.
            loading = false;
            if (callback != null) {
                callback.onAdReady(autoShow);
            }
            if (!autoShow) {
                showAd();
            }
        }

        @Override
        public void onADShow() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onADShow");
            }
            if (callback != null) {
                callback.onRewardedAdShow();
            }
        }

        @Override
        public void onADExpose() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onADExpose");
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onReward");
            }
        }

        @Override
        public void onADClick() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onADClick");
            }
        }

        @Override
        public void onVideoComplete() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onVideoComplete");
            }
        }

        @Override
        public void onADClose() {
            if (debug) {
                Log.d("GDTRewardAdHolder", "onADClose");
            }
            if (callback != null) {
                callback.onAdClose();
            }
        }

        @Override
        public void onError(AdError error) {
            loaded = false;
            loading = false;
            if (callback != null) {
                if (error == null) {
                    // A null error becomes code 0 with the message error, so the callback always
                    // gets values; this only happens when a callback is set.
                    error = new AdError(0, "error");
                }
                callback.onAdError(error.getErrorCode(), error.getErrorMsg());
            }
            if (debug && error != null) {
                Log.d("GDTRewardAdHolder", "onError : " + error.getErrorCode() + "  " + error.getErrorMsg());
            }
        }
    };

    @Override
    public void onRelease() {
        // Drops the ad and the Activity; loaded, the ids and the callback are left as they were.
        rewardVideoAd = null;
        loading = false;
        activity = null;
    }
}
