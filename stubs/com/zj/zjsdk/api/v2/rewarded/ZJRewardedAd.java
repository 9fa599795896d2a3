// Stand-in for the ZJ ad SDK (com.zj.zjsdk; an ad service), which no registry serves: it loads no ad
// and reports no fill.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

public class ZJRewardedAd {

    /** The error code of a request that no ad network filled. */
    public static final int ERROR_NO_FILL = 40020;

    private ZJRewardedAdInteractionListener interactionListener;

    /** Loads no ad: the listener hears no fill. */
    public static void loadAd(Activity activity, String posId, String userId, String extra, boolean volumeOn, ZJRewardedAdLoadListener listener) {
        if (listener != null) {
            listener.onError(ERROR_NO_FILL, "no ad");
        }
    }

    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void show(Activity activity) {
        if (interactionListener != null) {
            interactionListener.onRewardedAdShowError(ERROR_NO_FILL, "no ad");
        }
    }
}
