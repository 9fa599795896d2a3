package com.misalia;

import com.misalia.gamelibrary.GameSdkInternal;

/**
 * A refresh_token request that failed on the network counts as a login failure.
 */
public final class RefreshTokenFailureTask implements Runnable {
    @Override
    public final void run() {
        GameSdkInternal.notifyLoginFail(-1, "network err!");
    }
}
