/*
 * Runnable that reports a login failure with code -1 and a network error message.
 */
package com.misalia;

import com.misalia.gamelibrary.GameSdkInternal;

public final class NetworkErrorTask implements Runnable {
    public NetworkErrorTask() {
    }

    @Override
    public final void run() {
        GameSdkInternal.notifyLoginFail(-1, "network err!");
    }
}
