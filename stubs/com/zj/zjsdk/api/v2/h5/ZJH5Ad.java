// Stand-in for the ZJ ad SDK (com.zj.zjsdk; an ad service), which no registry serves: it loads no ad
// and reports no fill.
package com.zj.zjsdk.api.v2.h5;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;

public class ZJH5Ad {

    /** Loads no ad: the listener hears no fill. */
    public static void loadAd(String posId, ZjUser user, ZJH5AdLoadListener listener) {
        if (listener != null) {
            listener.onError(40020, "no ad");
        }
    }

    public void show(Activity activity) {
    }
}
