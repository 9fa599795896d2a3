// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
// The online status; here it stays UNLOGIN.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN(1), LOGINED(6), PWD_ERROR(9), KICKOUT(7), FORBIDDEN(10);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** True when the SDK will not sign in again by itself. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICKOUT || this == FORBIDDEN;
    }
}
