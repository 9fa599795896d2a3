/*
 * Touch listener that calls gCFCallback.onGamePageClose for every touch event it receives, logging
 * an error if none is set.
 */
package com.misalia;

import android.view.MotionEvent;
import android.view.View;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.utils.CFL;

public final class PageCloseTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CFGameSDK.ICFBizCallback bizCallback = CFGameSDK.gCFCallback;
        if (bizCallback == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gCFCallback is null!");
        } else {
            bizCallback.onGamePageClose();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
