// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    public LoginInfo(String a0, String a1) {
    }

    public Object getAccount() {
        return null;
    }

    public Object getAppKey() {
        return null;
    }
}
