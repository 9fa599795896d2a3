// Stand-in for the ByteDance (Ocean Engine) ad-conversion SDK's entry (an ad service: it reports nothing).
package com.bytedance.ads.convert.a;

import android.content.Context;

public class d {
    /** Starts the SDK with the config: nothing is sent anywhere. */
    public static void c(Context context, com.bytedance.ads.convert.c.a config) {
    }
}
