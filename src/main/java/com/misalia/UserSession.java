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

    public UserSession(String str, String str2) {
        this.appId = str;
        this.userId = str2;
    }

    /**
     * j is the token lifetime in seconds, converted to milliseconds when the refresh is scheduled.
     */
    public final void setToken(String str, long j, int i, String str2, String str3) {
        CFL.info(CFGameSDK.TAG, "set user token, expire_time: " + j);
        this.token = str;
        this.tokenType = i;
        this.accountName = str2;
        this.extraData = str3;

        // schedule the refresh message after two thirds of the token lifetime
        long ttl = j - ((long) Math.floor((double) (j / 3)));
        Handler handler = CFGameSDK.mHandler;
        // Only one refresh message (what = 1) is kept pending. A later call while one waits does
        // not reschedule it, and nothing is scheduled without a handler.
        if (handler != null && !handler.hasMessages(1)) {
            CFGameSDK.mHandler.sendEmptyMessageDelayed(1, ttl * 1000);
        }
    }
}
