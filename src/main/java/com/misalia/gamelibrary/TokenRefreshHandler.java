/*
 * A Handler bound to the supplied looper that refreshes the engine's access token when it receives
 * a message whose what equals 1. Other messages are ignored, and a missing engine is only logged.
 */
package com.misalia.gamelibrary;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.misalia.gamelibrary.utils.CFL;

public final class TokenRefreshHandler
extends Handler {
    public TokenRefreshHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (CFGameSDK.gGameEngine != null) {
                CFL.info(CFGameSDK.TAG, "refresh token");
                CFGameSDK.gGameEngine.refreshAccessToken();
            } else {
                CFL.error(CFGameSDK.TAG, "refresh token error: game engin is null!");
            }
        }
    }
}
