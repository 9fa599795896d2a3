// Stand-in for the Shumei anti-fraud SDK (an outside service: it reports no device id).
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static class SmOption {
    }

    public static Object getDeviceId() {  // GEN: deviceId = SmAntiFraud.getDeviceId();
        return null;
    }
    public static void create(Object a0, Object a1) {  // GEN: SmAntiFraud.create(ApplicationBase.instance, smOption);
    }
}
