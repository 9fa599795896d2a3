// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.sip;

public class SipManager {
    public static final String currentCallId = "currentCallId";

    public static final String isLoginSipNow = "isLoginSipNow";

    public static SipManager getInstance() {  // GEN: SipManager.getInstance().loginSip();
        return null;
    }
    public static boolean checkIsOnLine() {  // GEN: if (!SipManager.getInstance().checkIsOnLine()) {
        return false;
    }

    public static SipManager getPjSipHelper() {  // GEN: SipManager.getInstance().getPjSipHelper().changeVoice(0);
        return null;
    }

    public static void getServerIpList(int a0) {  // GEN: SipManager.getInstance().getServerIpList(1);
    }

    public static void loginSip() {  // GEN: SipManager.getInstance().loginSip();
    }

    public static void logoutSip() {  // GEN: SipManager.getInstance().logoutSip();
    }

    public static void makeCallVideo(String a0, String a1, int a2) {  // GEN: SipManager.getInstance().makeCallVideo(targetUserId, callTypeEnum.getValue(), 1);
    }

    public static void onCallNotifyState(int a0, String a1) {  // GEN: SipManager.getInstance().onCallNotifyState(status, "");
    }

    public static void onIncomingCallNotifyState(boolean a0, String a1, String a2, String a3, String a4, String a5) {  // GEN: SipManager.getInstance().onIncomingCallNotifyState(false, name, "", pwd, "", userId);
    }

    public static void unInit() {  // GEN: SipManager.getInstance().unInit();
    }
}
