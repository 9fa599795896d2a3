// Stand-in for the GDT ad SDK (an ad service: it loads no ad and reports no fill).
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(android.content.Context a0, String a1) {
    }
}
