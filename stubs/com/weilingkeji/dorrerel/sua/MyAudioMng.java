// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.dorrerel.sua;

public class MyAudioMng {
    public static final String IsRensavioModel = "IsRensavioModel";

    public static final String test_g729pkgnum = "test_g729pkgnum";

    public static final String test_openFec = "test_openFec";

    public static final String test_pkgnum = "test_pkgnum";

    public static void setSpeakerOn(boolean a0) {
    }
}
