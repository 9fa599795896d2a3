// Stand-in for a native helper library.
package com.wifi;

public class BBB {

    /** The wifi check of the native library; here no check is made. */
    public static String wifiCheck() {
        return "";
    }
}
