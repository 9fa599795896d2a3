// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.dorrerel.sua;

public class MyAudioMng {
    public static boolean IsRensavioModel;

    public static int test_g729pkgnum;

    public static boolean test_openFec;

    public static int test_pkgnum;

    public static void setSpeakerOn(boolean a0) {
    }
}
