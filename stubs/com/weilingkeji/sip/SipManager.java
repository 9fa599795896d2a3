// Stand-in for the weilingkeji SIP voice SDK (a real-time service: it calls no one).
package com.weilingkeji.sip;

import java.util.ArrayList;

public class SipManager {
    private static final SipManager INSTANCE = new SipManager();

    public static String currentCallId = "";

    public static SipManager getInstance() {
        return INSTANCE;
    }
    public static boolean checkIsOnLine() {
        return false;
    }

    public static SipManager getPjSipHelper() {
        return INSTANCE;
    }

    public static void getServerIpList(int a0) {
    }

    public static void loginSip() {
    }

    public static void logoutSip() {
    }

    public static void makeCallVideo(String a0, String a1, int a2) {
    }

    public static void onCallNotifyState(int a0, String a1) {
    }

    public static void onIncomingCallNotifyState(boolean a0, String a1, String a2, String a3, String a4, String a5) {
    }

    public static void unInit() {
    }
    public static void changeVoice(int a0) {
    }

    public static void initSip(SipManager a0) {
    }

    public static boolean isUserRegistered() {
        return false;
    }

    public static void rtppUpdate(java.util.ArrayList a0) {
    }

    public static boolean isLoginSipNow;

    public boolean isEngagedInCall() {
        return false;
    }
}
