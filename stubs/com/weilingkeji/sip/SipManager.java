// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.sip;

import java.util.ArrayList;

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
    public static void changeVoice(int a0) {  // GEN: SipManager.getInstance().getPjSipHelper().changeVoice(0);
    }

    public static void setG729Fec(boolean a0) {  // GEN: SipManager.getInstance().getPjSipHelper().setG729Fec(isChecked);
    }

    public static void setG729FrmsPerPacket(String a0) {  // GEN: SipManager.getInstance().getPjSipHelper().setG729FrmsPerPacket(MyAudioMng.test_g729pkgnum)
    }
    public static void initSip(SipManager a0) {  // GEN: SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
    }

    public static boolean isUserRegistered() {  // GEN: if (!Constants.getM_pjSipHelper().isUserRegistered()) {
        return false;
    }

    public static void rtppUpdate(java.util.ArrayList a0) {  // GEN: Constants.getM_pjSipHelper().rtppUpdate(list);
    }
}
