// Stand-in for Baidu maps (com.baidu.mapapi; an outside service), which no registry serves.
// Initialises nothing: no map service is reached.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
