// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.sip;

public class GetVoipBiz {
    public static boolean checkVoipInfo() {  // GEN: if (new GetVoipBiz().checkVoipInfo() && !SipManager.isLoginSipNow
        return false;
    }

    public static Object getVoiceAdapter() {  // GEN: new GetVoipBiz().getVoiceAdapter();
        return null;
    }
}
