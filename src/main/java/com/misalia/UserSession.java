package com.misalia;

import android.os.Handler;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.utils.CFL;

public final class UserSession {
    public String appId = "";
    public String userId = "";
    public String token = "";
    public int tokenType = 0;
    public String accountName = "";
    public String extraData = "";

    public UserSession(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    /**
     * expireTime is the token lifetime in seconds, converted to milliseconds when the refresh is scheduled.
     */
    public final void setToken(String token, long expireTime, int tokenType, String accountName, String extraData) {
        CFL.info(CFGameSDK.TAG, "set user token, expire_time: " + expireTime);
        this.token = token;
        this.tokenType = tokenType;
        this.accountName = accountName;
        this.extraData = extraData;

        // schedule the refresh message after two thirds of the token lifetime
        long ttl = expireTime - ((long) Math.floor((double) (expireTime / 3)));
        Handler handler = CFGameSDK.mHandler;
        // Only one refresh message (what = 1) is kept pending. A later call while one waits does
        // not reschedule it, and nothing is scheduled without a handler.
        if (handler != null && !handler.hasMessages(1)) {
            CFGameSDK.mHandler.sendEmptyMessageDelayed(1, ttl * 1000);
        }
    }
}
