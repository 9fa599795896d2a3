// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.sip;

public class GetVoipBiz {
    public static boolean checkVoipInfo() {
        return false;
    }

    public static Object getVoiceAdapter() {
        return null;
    }
}
