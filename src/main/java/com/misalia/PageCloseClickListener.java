/*
 * Click listener that tells the global CFGameSDK.gCFCallback the game page closed, or logs an
 * error when no callback is registered.
 */
package com.misalia;

import android.view.View;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.utils.CFL;

public final class PageCloseClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CFGameSDK.ICFBizCallback bizCallback = CFGameSDK.gCFCallback;
        if (bizCallback == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gCFCallback is null!");
        } else {
            bizCallback.onGamePageClose();
        }
    }
}
