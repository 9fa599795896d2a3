/*
 * Holds the state shared by the reward-ad holders: the hosting Activity, the loading and loaded
 * flags, the user and ad position ids, and the callback that subclasses report to.
 */
package com.rensavio.ad;

import android.app.Activity;

public abstract class BaseAdHolder implements RewardAdHolder{
    protected Activity activity;
    protected boolean loading;
    protected boolean loaded;
    protected boolean autoShow = false;
    protected String userId;
    protected String adPosId;
    protected RewardAdCallback callback;

    public BaseAdHolder(Activity activity, boolean autoShow) {
        this.activity = activity;
        this.autoShow = autoShow;
    }

    public String getAdPosId() {
        return adPosId;
    }
}
