// Stand-in for the ZJ ad SDK (com.zj.zjsdk; an ad service), which no registry serves: it loads no ad
// and reports no fill.
package com.zj.zjsdk;

import android.content.Context;

import java.util.List;

public class ZjSdk {

    public interface ZjSdkInitListener {
        void initSuccess();

        void initFail(int errorCode, String errorMsg);
    }

    public static void setPlats(List<?> platforms) {
    }

    /** Initialises nothing: the listener hears that the SDK started, with no ad network behind it. */
    public static void init(Context context, String appId, ZjSdkInitListener listener) {
        if (listener != null) {
            listener.initSuccess();
        }
    }
}
