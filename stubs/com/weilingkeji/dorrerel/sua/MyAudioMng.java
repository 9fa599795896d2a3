// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.dorrerel.sua;

public class MyAudioMng {
    public static void setSpeakerOn(boolean a0) {
    }
}
