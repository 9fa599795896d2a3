package com.obdario.avchat.helper.keyboard;

import android.app.Activity;
import android.view.View;

/**
 * The call pages start pushing their stream only once their window is on screen: until then they
 * retry every 500 ms.
 */
public class KeyboardHelper {

    /** The activity's window is shown and has focus. */
    public static boolean isShowing(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        return decorView.isShown() && activity.hasWindowFocus();
    }

    public static boolean isReady(Activity activity) {
        return isShowing(activity);
    }
}
