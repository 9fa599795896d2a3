/*
 * Holds one public, mutable static string that is set to an empty string when the class loads.
 */
package com.bytedance.ads.convert.flat.i;

public final class a {
    public static String a;

    public a() {
    }

    static {
        a = "";
    }
}
