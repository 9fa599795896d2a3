// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.team.model;

public class Team {
    public String getId() {
        return null;
    }

    public static Object getMessageNotifyType() {
        return null;
    }
}
