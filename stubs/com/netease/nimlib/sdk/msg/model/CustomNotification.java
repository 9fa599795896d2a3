// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    public String getContent() {
        return null;
    }
}
