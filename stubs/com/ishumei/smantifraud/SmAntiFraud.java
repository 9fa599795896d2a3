// Stand-in for the Shumei anti-fraud SDK (an outside service: it reports no device id).
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static class SmOption {
    }

    public static String getDeviceId() {
        return null;
    }
    public static void create(Object a0, Object a1) {
    }
}
